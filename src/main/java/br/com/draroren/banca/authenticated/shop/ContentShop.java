/*
 * Holds one shop entry as fields set once by the constructor and read through getters. Nothing is
 * computed or validated, and the action and its params are stored exactly as given.
 */
package br.com.draroren.banca.authenticated.shop;

import br.com.melrario.contextfeatured.model.FeaturedItem;

import java.util.List;

public class ContentShop
{
    private final int taskReferenceId;
    private final String name;
    private final String description;
    private final String image;
    private final List<Integer> categoriesList;
    private final Review review;
    private final int contents;
    /**
     * Paired with actionParams, which is kept as an uninterpreted string.
     */
    private final CONTENT_ACTION_TYPE action;
    private final String actionParams;
    private final List<FeaturedItem> featuredItemList;
    private final int brand;

    /**
     * The two lists are kept by reference, not copied, so later changes made through the caller's
     * lists or through the getters show up in this object. Null arguments are stored as they are.
     */
    public ContentShop(int taskReferenceId, String name, String description, String image, List<Integer> categoriesList, Review review, int contents,
                       CONTENT_ACTION_TYPE action, String actionParams, List<FeaturedItem> featuredItemList, int brand)
    {
        this.taskReferenceId = taskReferenceId;
        this.name = name;
        this.description = description;
        this.image = image;
        this.categoriesList = categoriesList;
        this.review = review;
        this.contents = contents;
        this.action = action;
        this.actionParams = actionParams;
        this.featuredItemList = featuredItemList;
        this.brand = brand;
    }



    public int getTaskReferenceId()
    {
        return taskReferenceId;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getImage()
    {
        return image;
    }

    public List<Integer> getCategoriesList()
    {
        return categoriesList;
    }

    public Review getReview()
    {
        return review;
    }

    public int getContents()
    {
        return contents;
    }

    public CONTENT_ACTION_TYPE getAction()
    {
        return action;
    }

    public String getActionParams()
    {
        return actionParams;
    }

    public List<FeaturedItem> getFeaturedItemList()
    {
        return featuredItemList;
    }

    public int getBrand()
    {
        return brand;
    }

}
