package app.ads;

import java.util.ArrayList;

public class CategoryItem {

    @ca.b_2(value = "cat_id")
    public String cat_id;
    @ca.b_2(value = "cat_name")
    public String cat_name;
    @ca.b_2(value = "cat_new")
    public String cat_new;
    /**
     * templateItems is tagged generic_bgs, unlike the other fields, whose tags match their names.
     */
    @ca.b_2(value = "generic_bgs")
    public ArrayList<TemplateItem> templateItems;
}
