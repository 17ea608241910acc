package com.jallevio.moreapp.ExitAppAllDesigns.Design_4.DesignPatterns;

import com.jallevio.moreapp.model.AppItem;
import com.jallevio.moreapp.utils.AppUtils;

/**
 * Design 4's tag screen (an activity): the apps of AppUtils.selectedCategory that carry
 * AppUtils.selectedTag.
 */
public class TagDetailFragment extends PatternDetailFragment {

    @Override
    String getListTitle() {
        return "#" + AppUtils.selectedTag;
    }

    @Override
    boolean isListed(AppItem app) {
        return super.isListed(app) && app.getTags().contains(AppUtils.selectedTag);
    }
}
