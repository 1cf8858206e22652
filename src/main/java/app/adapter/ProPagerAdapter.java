/*
 * ViewPager adapter that builds one page per title, each with an image and a caption. Pages are
 * inflated on demand, added to the container and returned as their own key. That is why
 * isViewFromObject compares by identity and destroyItem removes the key as a view.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.drabelix.maker.greetingcard.design.creator.R;

public class ProPagerAdapter extends PagerAdapter {
    public Context context;
    public int[] images;
    public String[] titles;

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }

    public ProPagerAdapter(Context context, String[] titles, int[] images) {
        this.context = context;
        this.titles = titles;
        this.images = images;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        // The count comes from titles alone, so images needs at least as many entries, or
        // instantiateItem throws ArrayIndexOutOfBoundsException.
        return this.titles.length;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int position, Object page) {
        viewGroup.removeView((View) page);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View page = LayoutInflater.from(this.context).inflate(R.layout.pro_view_pager_item, viewGroup, false);
        TextView textView = (TextView) page.findViewById(R.id.tv_pro_pager);
        ((ImageView) page.findViewById(R.id.iv)).setImageResource(this.images[position]);
        // Page 7 shows formatted text from resources
        if (position == 7) {
            Resources resources = this.context.getResources();
            // Html.fromHtml turns the resource's markup into styled text, so this caption can
            // carry formatting, and titles[7] is never shown.
            textView.setText(Html.fromHtml(resources.getString(R.string.pro_feature_10)));
        } else {
            textView.setText(this.titles[position]);
        }
        viewGroup.addView(page);
        return page;
    }
}
