/*
 * Gson model of one category: its id, name, a new-flag string and a list of TemplateItem
 * backgrounds, mapped from the JSON keys shown.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class CategoryItem {

    @SerializedName(value = "cat_id")
    public String catId;
    @SerializedName(value = "cat_name")
    public String catName;
    @SerializedName(value = "cat_new")
    public String isCatNew;
    @SerializedName(value = "generic_bgs")
    public ArrayList<TemplateItem> genericBgs;
}
