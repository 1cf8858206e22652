/*
 * Shows a full-screen subscription offer in one of two layouts and fills in prices cached in
 * AdPreferences. It derives per-period and percent-off figures from those price strings and
 * launches a Play Billing purchase for the chosen plan through BillingManager. show builds the
 * dialog, keeps its key views in fields and attaches click handlers. Plan-row taps set
 * selectedPlan and call updatePlanViews to redraw the selection, and the continue button reads
 * selectedPlan to pick a SKU. The BillingListener callbacks fill the SKU fields and record the
 * purchase result, while the pager helpers share currentPage, viewPager, dotsLayout and handler
 * with this class.
 */
package app.billing;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.SkuDetails;
import com.drabelix.maker.greetingcard.design.creator.R;

import ads.AdPreferences;
import androidx.appcompat.app.AppCompatActivity;
import app.click.ClickHandler;
import app.listeners.AppUtils;

public class PremiumDialog implements BillingManager.BillingListener {

    /**
     * Selected plan: 1 weekly, 2 monthly, 3 annual, 4 lifetime. It starts at 2 and show resets it
     * to 2.
     */
    public int selectedPlan = 2;
    public TextView privacyPolicyView;
    /**
     * The three SKU fields stay null until their BillingListener callback fires; the continue
     * button treats null as not loaded.
     */
    public SkuDetails annualSku;
    public SkuDetails weeklySku;
    /**
     * Created once in the constructor with this instance as its listener, so billing callbacks
     * land on this object.
     */
    public final BillingManager billingHelper;
    /**
     * Only chooses which analytics event the continue button logs.
     */
    public boolean firstScreen = false;
    /**
     * Either 1 or 2; it picks the layout resource and how the selection is drawn.
     */
    public int layoutVariant = 1;
    public ViewPager viewPager;
    public LinearLayout dotsLayout;
    /**
     * The next page PagerAutoScroll will show; PagerPageListener and PagerSetupTask also write it.
     */
    public int currentPage = 0;
    /**
     * Parallel to planIcons: index i pairs title i with icon i. Its length sets both the page
     * count and the dot count.
     */
    public String[] planTitles = new String[]{
            "Remove Watermark",
            "No Ads",
            "Unlock 5000+ templates",
            "Unlock 2000+ Pre-Designed Templates",
            "Unlock 3000+ sticker",
            "Unlock 3000+ Backgrounds",
            "Unlock 500+ Fonts Style",
            "New Logos, Fonts [ Every Week ]",
            "Hi-Resolution templates",
            "Free Upcoming Features"
    };
    public int[] planIcons = new int[]{
            R.drawable.icn_remove_watermark,
            R.drawable.icn_no_ads,
            R.drawable.icn_logos,
            R.drawable.icn_templates,
            R.drawable.icn_icons,
            R.drawable.icn_shapes_bgs,
            R.drawable.icn_texts,
            R.drawable.icn_new_fonts,
            R.drawable.icn_high_res,
            R.drawable.icn_free_features,
    };
    /**
     * The no-argument constructor binds it to the looper of the thread that constructs this
     * object, so pager ticks run on that thread.
     */
    public Handler handler = new Handler();
    public ImageView closeIcon;
    public RelativeLayout lifetimeLayout;
    public Button continueButton;
    public RelativeLayout weeklyLayout;
    public RelativeLayout monthlyLayout;
    public RelativeLayout annuallyLayout;
    public SkuDetails monthlySku;
    /**
     * Replaced in show by a fresh getInstance lookup for the activity being shown.
     */
    public AdPreferences planStore;

    public PremiumDialog(AppCompatActivity activity) {
        this.planStore = AdPreferences.getInstance(activity);
        this.billingHelper = new BillingManager(activity, this);
    }

    @Override
    public void onPurchaseSuccess() {
        // Records the outcome as the purchased flag in AdPreferences; a failure writes false
        // rather than leaving the old value.
        planStore.setAppPurchased(true);
    }


    @Override
    public void onPurchaseFailed() {
        planStore.setAppPurchased(false);
    }

    @Override
    public void onWeeklyDetails(SkuDetails skuDetails) {
        // Stored in annualSku, which the continue button launches for plan 3.
        this.annualSku = skuDetails;
    }

    @Override
    public void onMonthlyDetails(SkuDetails skuDetails) {
        // Stored in weeklySku, which plan 1 launches.
        this.weeklySku = skuDetails;
    }

    @Override
    public void onYearlyDetails(SkuDetails skuDetails) {
        // Stored in monthlySku, which plan 2 launches.
        this.monthlySku = skuDetails;
    }

    /**
     * Rebuilds every dot and marks index position active. position must be in
     * [0, planTitles.length), otherwise the last line throws ArrayIndexOutOfBoundsException.
     */
    public final void setupDots(int position, AppCompatActivity activity) {
        // A fresh array plus removeAllViews on each call means old dots are discarded rather than
        // restyled.
        ImageView[] dots = new ImageView[this.planTitles.length];
        this.dotsLayout.removeAllViews();
        for (int index = 0; index < dots.length; index++) {
            dots[index] = new ImageView(activity);
            dots[index].setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_inactive));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are in pixels, not dp.
            layoutParams.setMargins(8, 0, 8, 0);
            this.dotsLayout.addView(dots[index], layoutParams);
        }
        // The active dot can only be picked by index once every dot exists.
        dots[position].setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_active));
    }

    /**
     * Turns a monthly price into a whole-number amount per week: it takes the text before the
     * first '.', keeps digits only and divides by 4 with integer division. For example, "$9.99"
     * gives "$9", then 9, then 2. It returns 0 when there is no '.', no digits or a null argument,
     * since every exception is caught and logged.
     */
    public final int calculateDiscount(String productDiscount) {
        int result = 0;
        try {
            // Without a '.', indexOf returns -1 and substring throws into the generic catch, so a
            // price written with a decimal comma such as "9,99" gives 0.
            String month = productDiscount.substring(0, productDiscount.indexOf("."));
            Log.d("TAG", "calculateDiscount: month " + month);
            // Grouping separators and currency signs are dropped too, so "1,299.00" becomes 1299.
            String monthNumber = month.replaceAll("[^0-9]", "");
            Log.d("TAG", "calculateDiscount: month number " + monthNumber);
            int monthValue = Integer.parseInt(monthNumber);
            int finalResult = monthValue / 4;
            Log.d("TAG", "calculateDiscount: month finalResult " + finalResult);
            result = finalResult;
        } catch (NumberFormatException e) {
            Log.d("TAG", "calculateDiscount: NumberFormatException " + e.getMessage());
        } catch (Exception e2) {
            Log.d("TAG", "calculateDiscount: Exception" + e2.getMessage());
        }
        return result;
    }


    /**
     * Parses the same way as calculateDiscount but divides by 12, turning an annual price into a
     * per-month figure. For example, "$59.99" gives 59, then 4.
     */
    public final int calculateDiscount1(String productDiscount) {
        int result = 0;
        try {
            String month = productDiscount.substring(0, productDiscount.indexOf("."));
            Log.d("TAG", "calculateDiscount: annually " + month);
            String monthNumber = month.replaceAll("[^0-9]", "");
            Log.d("TAG", "calculateDiscount: month number " + monthNumber);
            int monthValue = Integer.parseInt(monthNumber);
            int finalResult = monthValue / 12;
            Log.d("TAG", "calculateDiscount: annually finalResult " + finalResult);
            result = finalResult;
        } catch (NumberFormatException e) {
            Log.d("TAG", "calculateDiscount: NumberFormatException " + e.getMessage());
        } catch (Exception e2) {
            Log.d("TAG", "calculateDiscount: Exception" + e2.getMessage());
        }
        return result;
    }

    /**
     * Gives the percent saved by a longer plan compared with paying weekly. The weekly
     * whole-number price is multiplied by 52 for tag "y" or 4 for "m"; the other price's
     * whole-number part is subtracted, and the difference times 100 is divided by that weekly
     * total. For example, tag "m" with weekly "$2.99" and monthly "$5.99" gives 2 * 4 = 8, then (8
     * - 5) * 100 / 8 = 37. The result is negative when the plan costs more than the weekly total,
     * and 0 when any step throws.
     */
    public final int calculateDiscount3(String productDiscount, String monthlyPrice, String tag) {
        int result = 0;
        try {
            Log.d("percentageValues", "week : " + productDiscount + ", anually : " + monthlyPrice);
            int anually_value, monthValue = Integer.parseInt((productDiscount.substring(0, productDiscount.indexOf("."))).replaceAll("[^0-9]", ""));
            if (tag.equals("y")) {
                anually_value = monthValue * 52;
            } else if (tag.equals("m")) {
                anually_value = monthValue * 4;
            } else {
                // Any other tag, or a weekly price whose whole part is 0, leaves a zero divisor;
                // the resulting ArithmeticException is caught below and 0 is returned.
                anually_value = 0;
            }

            // Multiplying by 100 before dividing keeps precision in integer arithmetic; the result
            // truncates toward zero.
            int finalResult1 = ((anually_value - Integer.parseInt((monthlyPrice.substring(0, monthlyPrice.indexOf("."))).replaceAll("[^0-9]", "")))
                    * 100) / anually_value;

            Log.d("TAG", "calculateDiscount: finalResult " + finalResult1);
            result = finalResult1;
        } catch (NumberFormatException e) {
            Log.d("TAG", "calculateDiscount: NumberFormatException " + e.getMessage());
        } catch (IndexOutOfBoundsException ae) {
            Log.d("TAG", "calculateDiscount: Exception" + ae.getMessage());
        } catch (Exception e2) {
            Log.d("TAG", "calculateDiscount: Exception" + e2.getMessage());
        }
        return result;
    }

    /**
     * Builds and shows a new Dialog on each call. firstScreen only changes the analytics event
     * name, and layoutVariant selects layout 1 or 2.
     */
    public void show(AppCompatActivity activity, boolean firstScreen, int layoutVariant) {
        this.firstScreen = firstScreen;
        this.layoutVariant = layoutVariant;
        planStore = AdPreferences.getInstance(activity);
        try {
            final Dialog dialog = new Dialog(activity);
            try {
                // If setting the transparent background fails, the error is ignored and setup
                // continues.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception unused) {
            }
            // The feature must be requested before setContentView, or the call throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Any other variant sets no content, so the lookups below return null. The first call
            // on privacyPolicyView then throws into the outer catch, and the dialog is never
            // shown.
            if (this.layoutVariant == 1) {
                dialog.setContentView(R.layout.premium_dialog_one);
            } else if (this.layoutVariant == 2) {
                dialog.setContentView(R.layout.premium_dialog_two);
            }
            try {
                // MATCH_PARENT in both directions, so the dialog window fills the screen.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            } catch (Exception unused2) {
            }
            this.closeIcon = dialog.findViewById(R.id.icon_close);
            this.weeklyLayout = dialog.findViewById(R.id.weekly_layout_id);
            this.monthlyLayout = dialog.findViewById(R.id.monthly_layout_id);
            this.annuallyLayout = dialog.findViewById(R.id.annually_layout_id);
            this.lifetimeLayout = dialog.findViewById(R.id.lifetime_layout_id);
            this.continueButton = dialog.findViewById(R.id.contiue_btn_id);
            this.privacyPolicyView = dialog.findViewById(R.id.tv_privacy_policy);
            // LinkMovementMethod makes links in the privacy text clickable; a separate
            // ClickHandler is attached to the same view further down.
            privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());
            TextView weeklyPrice = dialog.findViewById(R.id.weekly_price_id);
            TextView monthlyPrice = dialog.findViewById(R.id.monthly_price_id);
            TextView annuallyPrice = dialog.findViewById(R.id.annually_price_id);
            TextView lifetimePrice = dialog.findViewById(R.id.lifetime_price_id);
            TextView montlyDiscount = dialog.findViewById(R.id.monthly_discount_id);
            TextView annuallyDiscount = dialog.findViewById(R.id.annually_discount_id);
            // The percent-off labels exist only in layout 1. They stay null otherwise and are used
            // only behind layoutVariant == 1 checks.
            TextView tv_percentage_value_monthly = null;
            TextView tv_percentage_value_annually = null;
            if (this.layoutVariant == 1) {
               tv_percentage_value_monthly = dialog.findViewById(R.id.tv_percentage_value_monthly);
               tv_percentage_value_annually = dialog.findViewById(R.id.tv_percentage_value_annually);
            } else {
                tv_percentage_value_monthly = null;
                tv_percentage_value_annually = null;
            }
            if (this.layoutVariant == 1) {
                // Both setup tasks run synchronously here, after setContentView, because they look
                // up views in this dialog.
                new AnimationSetupTask(this, dialog, activity).run();
                new PagerSetupTask(this, activity, dialog).run();
            }
            // Prices are written only when a cached string is present; otherwise the layout's own
            // text stays.
            if (!TextUtils.isEmpty(planStore.getWeeklyPrice())) {
                weeklyPrice.setText(planStore.getWeeklyPrice());
            }

            if (!TextUtils.isEmpty(planStore.getMonthlyPrice())) {
                if (this.layoutVariant == 1) {
                    monthlyPrice.setText(planStore.getMonthlyPrice());
                    // Layout 1 adds a label to the figure; layout 2 shows the bare number.
                    montlyDiscount.setText(calculateDiscount(planStore.getMonthlyPrice()) + " per week");
                } else if (this.layoutVariant == 2) {
                    monthlyPrice.setText(planStore.getMonthlyPrice());
                    montlyDiscount.setText(calculateDiscount(planStore.getMonthlyPrice()) + "");
                }

                if (this.layoutVariant == 1) {
                    // Compares four weeks of the weekly price with the monthly price; with no
                    // cached weekly price the result is 0, shown as 0% OFF.
                    tv_percentage_value_monthly.setText(calculateDiscount3(planStore.getWeeklyPrice(), planStore.getMonthlyPrice(), "m") + "%\nOFF");

                }

            }

            if (!TextUtils.isEmpty(planStore.getYearlyPrice())) {
                if (this.layoutVariant == 1) {
                    annuallyPrice.setText(planStore.getYearlyPrice());
                    annuallyDiscount.setText(calculateDiscount1(planStore.getYearlyPrice()) + " per month");
                } else if (this.layoutVariant == 2) {
                    annuallyPrice.setText(planStore.getYearlyPrice());
                    annuallyDiscount.setText(calculateDiscount1(planStore.getYearlyPrice()) + "");
                }
                if (this.layoutVariant == 1) {
                    // The same comparison, over 52 weeks against the yearly price.
                    tv_percentage_value_annually.setText(calculateDiscount3(planStore.getWeeklyPrice(), planStore.getYearlyPrice(), "y") + "%\nOFF");

                }
            }
            // The lifetime price is read directly through the static prefs field under the key
            // setLifeTimePrice rather than through a getter.
            if (!TextUtils.isEmpty(AdPreferences.prefs.getString("setLifeTimePrice", ""))) {
                lifetimePrice.setText(AdPreferences.prefs.getString("setLifeTimePrice", ""));
            }
            // The selection markers are not redrawn here, so they keep the layout's initial state
            // until a plan row is tapped.
            selectedPlan = 2;
            // Back presses and outside touches are disabled below, so this icon is the way to
            // close the dialog when billing works.
            closeIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Each plan row stores its number first and then redraws; the continue button reads
            // selectedPlan later.
            weeklyLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    final int current_state = selectedPlan;
                    selectedPlan = 1;
                    updatePlanViews(PremiumDialog.this, 1, PremiumDialog.this.layoutVariant, dialog);
                }
            });
            monthlyLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    final int current_state = selectedPlan;
                    selectedPlan = 2;
                    updatePlanViews(PremiumDialog.this, 2, PremiumDialog.this.layoutVariant, dialog);
                }
            });
            annuallyLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    final int current_state = selectedPlan;
                    selectedPlan = 3;
                    updatePlanViews(PremiumDialog.this, 3, PremiumDialog.this.layoutVariant, dialog);
                }
            });
            lifetimeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    final int current_state = selectedPlan;
                    selectedPlan = 4;
                    updatePlanViews(PremiumDialog.this, 4, PremiumDialog.this.layoutVariant, dialog);

                }
            });

            // setting the privacy click listener
            privacyPolicyView.setOnClickListener(new ClickHandler(activity));

            // Logs an analytics event, then buys the SKU for selectedPlan. Logging errors are
            // swallowed so they cannot stop the purchase.
            continueButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Log.d("continue_btn:", PremiumDialog.this.firstScreen + "");
                    try {
                        if (PremiumDialog.this.firstScreen) {
                            AppUtils.logAnalyticsEvent(activity, "first_pro_screen_continue_click");
                        } else {
                            AppUtils.logAnalyticsEvent(activity, "second_pro_screen_continue_click");
                        }
                    } catch (Exception ex) {
                    }
                    // Plans 1 to 3 each need a ready billing client and a loaded SKU; if either is
                    // missing, the dialog closes and a toast appears.
                    switch (selectedPlan) {
                        case 1:
                            if (billingHelper != null && billingHelper.isReady()) {
                                if (weeklySku != null) {
                                    // Passes a per-plan label and the layout variant to
                                    // BillingManager along with the SKU.
                                    billingHelper.launchPurchaseFlow(weeklySku, "purchased_weekly",
                                            PremiumDialog.this.layoutVariant);
                                    try {
                                        AppUtils.logAnalyticsEvent(activity, "weekly_continue_click");
                                    } catch (Exception e) {
                                    }
                                } else {
                                    dialog.dismiss();
                                    AppUtils.showToast(activity, "Something went wrong");
                                }
                            } else {
                                dialog.dismiss();
                                AppUtils.showToast(activity, "Something went wrong");
                            }
                            break;
                        case 2:
                            if (billingHelper != null && billingHelper.isReady()) {
                                if (monthlySku != null) {
                                    billingHelper.launchPurchaseFlow(monthlySku, "purchased_monthly",
                                            PremiumDialog.this.layoutVariant);
                                    try {
                                        AppUtils.logAnalyticsEvent(activity, "monthly_continue_click");
                                    } catch (Exception e) {
                                    }
                                } else {
                                    AppUtils.showToast(activity, "Something went wrong");
                                    dialog.dismiss();
                                }
                            } else {
                                dialog.dismiss();
                                AppUtils.showToast(activity, "Something went wrong");
                            }
                            break;
                        case 3:
                            if (billingHelper != null && billingHelper.isReady()) {
                                if (annualSku != null) {
                                    billingHelper.launchPurchaseFlow(annualSku, "purchased_annually",
                                            PremiumDialog.this.layoutVariant);
                                    try {
                                        AppUtils.logAnalyticsEvent(activity, "annually_continue_click");
                                    } catch (Exception e) {
                                    }
                                } else {
                                    AppUtils.showToast(activity, "Something went wrong");
                                    dialog.dismiss();
                                }
                            } else {
                                dialog.dismiss();
                                AppUtils.showToast(activity, "Something went wrong");
                            }

                            break;

                    }

                }
            });
            // Non-cancelable is set after show. From then on, back presses and outside touches do
            // not close the dialog, which leaves the close icon and the failure branches above.
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Redraws the selection for plans 1 to 4. Layout 1 toggles three oval markers (weekly,
     * monthly, annual) and restyles the continue button, while layout 2 swaps the four row
     * backgrounds. Plan 2 relabels the button as a free trial with no letter spacing; the other
     * plans show CONTINUE with 0.3 spacing at 18 sp. Plan numbers outside 1 to 4 change nothing.
     */
    public static void updatePlanViews(PremiumDialog premiumDialog, int plan, int layoutVariant, Dialog dialog) {
        ImageView onsalePremium = null;
        ImageView offerPremium = null;
        ImageView super_premium = null;
        // The markers exist only in layout 1. They stay null otherwise, and every use below is
        // guarded by layoutVariant == 1.
        if (layoutVariant == 1) {
            onsalePremium = dialog.findViewById(R.id.iv_weekly_selected);
            offerPremium = dialog.findViewById(R.id.iv_monthly_selected);
            super_premium = dialog.findViewById(R.id.iv_annually_selected);
        } else {
            onsalePremium = null;
            offerPremium = null;
            super_premium = null;
        }

        switch (plan) {
            case 1:
                if (layoutVariant == 1) {
                    premiumDialog.continueButton.setText("CONTINUE");
                    premiumDialog.continueButton.setLetterSpacing(0.3f);
                    // setTextSize(float) takes scaled pixels.
                    premiumDialog.continueButton.setTextSize(18);
                } else if (layoutVariant == 2) {
                    premiumDialog.continueButton.setText("CONTINUE");
                    premiumDialog.continueButton.setLetterSpacing(0.3f);
                    premiumDialog.continueButton.setTextSize(18);

                }
                if (layoutVariant == 1) {
                    onsalePremium.setImageResource(R.drawable.icon_selected_oval);
                    offerPremium.setImageResource(R.drawable.icon_unselected_oval);
                    super_premium.setImageResource(R.drawable.icon_unselected_oval);

                } else if (layoutVariant == 2) {
                    premiumDialog.weeklyLayout.setBackgroundResource(R.drawable.plans_bg_selected);
                    premiumDialog.monthlyLayout.setBackgroundResource(R.drawable.plans_bg);
                    // The annual row uses its own drawable pair, ic_plans_bg1 when unselected and
                    // ic_plans_bg2 when selected, unlike the plans_bg pair the other rows use.
                    premiumDialog.annuallyLayout.setBackgroundResource(R.drawable.ic_plans_bg1);
                    premiumDialog.lifetimeLayout.setBackgroundResource(R.drawable.plans_bg);

                }

                break;

            case 2:
                if (layoutVariant == 1) {
                    premiumDialog.continueButton.setText("3-Days Free Trial");
                    premiumDialog.continueButton.setLetterSpacing(0f);
                    premiumDialog.continueButton.setTextSize(20);
                } else if (layoutVariant == 2) {
                    premiumDialog.continueButton.setText("3-Days Free Trial");
                    premiumDialog.continueButton.setLetterSpacing(0f);
                    // Layout 2 shows the trial label at 22 sp, 2 sp larger than layout 1.
                    premiumDialog.continueButton.setTextSize(22);
                }
                if (layoutVariant == 1) {
                    onsalePremium.setImageResource(R.drawable.icon_unselected_oval);
                    offerPremium.setImageResource(R.drawable.icon_selected_oval);
                    super_premium.setImageResource(R.drawable.icon_unselected_oval);


                } else if (layoutVariant == 2) {
                    premiumDialog.weeklyLayout.setBackgroundResource(R.drawable.plans_bg);
                    premiumDialog.monthlyLayout.setBackgroundResource(R.drawable.plans_bg_selected);
                    premiumDialog.annuallyLayout.setBackgroundResource(R.drawable.ic_plans_bg1);
                    premiumDialog.lifetimeLayout.setBackgroundResource(R.drawable.plans_bg);

                }
                break;
            case 3:
                if (layoutVariant == 1) {
                    premiumDialog.continueButton.setText("CONTINUE");
                    premiumDialog.continueButton.setLetterSpacing(0.3f);
                    premiumDialog.continueButton.setTextSize(18);

                } else if (layoutVariant == 2) {
                    premiumDialog.continueButton.setText("CONTINUE");
                    premiumDialog.continueButton.setLetterSpacing(0.3f);
                    premiumDialog.continueButton.setTextSize(18);
                }
                if (layoutVariant == 1) {
                    onsalePremium.setImageResource(R.drawable.icon_unselected_oval);
                    offerPremium.setImageResource(R.drawable.icon_unselected_oval);
                    super_premium.setImageResource(R.drawable.icon_selected_oval);
                } else if (layoutVariant == 2) {
                    premiumDialog.weeklyLayout.setBackgroundResource(R.drawable.plans_bg);
                    premiumDialog.monthlyLayout.setBackgroundResource(R.drawable.plans_bg);
                    premiumDialog.annuallyLayout.setBackgroundResource(R.drawable.ic_plans_bg2);
                    premiumDialog.lifetimeLayout.setBackgroundResource(R.drawable.plans_bg);
                }
                break;
            case 4:
                if (layoutVariant == 1) {
                    premiumDialog.continueButton.setText("CONTINUE");
                    premiumDialog.continueButton.setLetterSpacing(0.3f);
                    premiumDialog.continueButton.setTextSize(18);
                }
                if (layoutVariant == 1) {
                    onsalePremium.setImageResource(R.drawable.icon_unselected_oval);
                    offerPremium.setImageResource(R.drawable.icon_unselected_oval);
                    super_premium.setImageResource(R.drawable.icon_selected_oval);
                } else if (layoutVariant == 2) {
                    premiumDialog.weeklyLayout.setBackgroundResource(R.drawable.plans_bg);
                    premiumDialog.monthlyLayout.setBackgroundResource(R.drawable.plans_bg);
                    premiumDialog.annuallyLayout.setBackgroundResource(R.drawable.ic_plans_bg1);
                    premiumDialog.lifetimeLayout.setBackgroundResource(R.drawable.plans_bg_selected);
                }
                break;
        }
    }


}
