package com.welmevia.android.pos.fragments.inventoryfragments;

/**
 * The category screen as DetailActivity shows it for the category setting (DETAIL_TYPE
 * CATEGORY_SETTING); the list, add, edit and delete are those of CategoryFragment.
 */
public class CategoryFragmentDialog extends CategoryFragment {
}
