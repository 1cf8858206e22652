package model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One template of the content server's answer to a template request by id (FavouriteApi.getTemplate):
 * its name, which is the path of its background image under the server's images/ folder, and the
 * elements placed on it.
 */
public class TemplateItem {
    @SerializedName("template_name")
    private String templateName;

    @SerializedName("elements")
    private ArrayList<TemplateElement> elements = new ArrayList<>();

    public String getTemplateName() {
        return templateName;
    }

    public ArrayList<TemplateElement> getElements() {
        return elements;
    }
}
