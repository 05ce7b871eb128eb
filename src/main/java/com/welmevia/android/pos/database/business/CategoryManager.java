/*
 * Wraps the category DAO for adding, looking up, counting, updating and deleting categories. Adds
 * and name checks leave the last id they got in the shared id field, and getAllCategories keeps
 * its result in categoryList. As a result, one instance holds the outcome of its latest call.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.CategoryDAO;
import com.welmevia.android.pos.database.model.Category;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

public class CategoryManager {
    private Context context;
    private CategoryDAO categoryDAO;
    private List<Category> categoryList;
    /**
     * Holds the last id from addNewCategory, from the holder-taking addNewCategoryFromStock, or
     * from a name check; each of those calls overwrites it.
     */
    private Long id;

    public CategoryManager(Context context) {
        this.context = context;
        categoryDAO = CategoryDAO.getCategoryDaoInstance(context);
        categoryList = new ArrayList<>();
    }

    public boolean addNewCategory(String categoryName, String description,
                                  Long createdUserID, Integer isServiceCharge) {
        // The DAO reports success through the holder, so the result is the holder's flag, while
        // the returned id goes only to the field.
        InsertedBooleanHolder insertedBooleanHolder = new InsertedBooleanHolder();
        this.id = categoryDAO.addNewCategory(categoryName, description, createdUserID, isServiceCharge, insertedBooleanHolder);
        return insertedBooleanHolder.isInserted();
    }

    public Long addNewCategoryFromStock(String name, String description, Long id, int isServiceCharge, InsertedBooleanHolder insertedBooleanHolder) {
        this.id = categoryDAO.addNewCategory(name, description, id, isServiceCharge, insertedBooleanHolder);
        return this.id;
    }

    /**
     * Unlike the overload above, this one gives the caller the id but keeps no insert flag and
     * does not update the id field.
     */
    public Long addNewCategoryFromStock(String name, String description, Long id, int isServiceCharge) {
        InsertedBooleanHolder insertedBooleanHolder = new InsertedBooleanHolder();
        return categoryDAO.addNewCategory(name, description, id, isServiceCharge, insertedBooleanHolder);
    }

    public boolean checkNameExist(String categoryName) {
        id = categoryDAO.checkCategoryAlreadyExist(categoryName);
        return id != null;
        // true for name exists, false for not exist

    }

    /**
     * Turns a missing name into 0 instead of null: no match gives 0, and a category with id 12
     * gives 12.
     */
    public Long checkNameExistLong(String categoryName) {
        this.id = 0l;
        this.id = this.categoryDAO.checkCategoryAlreadyExist(categoryName);
        if (this.id == null) {
            return 0l;
        }
        return this.id;

    }

    public List<Category> getAllCategories() {
        categoryList = categoryDAO.getAllCategories();
        return categoryList;
    }

    public boolean updateCategory(String categoryName, String description,
                                  Long categoryId) {
        return categoryDAO.updateCategory(categoryName, description, categoryId);
    }

    public int getAllCategoryCounts() {
        return categoryDAO.categoryCounts();
    }

    public List<String> getAllDistinctCategoryNames() {
        return categoryDAO.getAllDistinctCategoryNames();
    }

    public Long findIdByName(String categoryName) {
        return categoryDAO.findIdByName(categoryName);
    }

    public boolean deleteCategory(Long categoryId) {
        return this.categoryDAO.deleteCategory(categoryId);
    }
}
