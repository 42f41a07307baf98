/*
 * Shows categories as pager pages, with a matching row of tab items under a header that shows the
 * current category's name. onCreate finds the tab strip and inflates the header stub. When
 * categoriesReceived fires, the inherited cats list and currentTabPosition fill the title, the
 * pager is set up and one tab is built per category. Each pager scroll refreshes the title.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.HelveticaNeueLightTextView;
import com.lanlelor.android.widgets.TabbedMenuItem;
import com.lanlelor.android.widgets.TheMixArabTextView;

public class TabbedLayoutActivity extends CategoryPagerTemplate {
    private TheMixArabTextView headerTitle;
    private LinearLayout tabbedMenuLayout, headerParent;
    private ImageView slideMenuButton;
    private HelveticaNeueLightTextView languageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
        initHeader();

    }

    public void initTabs()
    {
        tabbedMenuLayout = (LinearLayout)findViewById(R.id.tabbed_menu_layout);
    }

    public void initHeader()
    {
        ((ViewStub)findViewById(R.id.category_view_stub)).setVisibility(View.VISIBLE);
        // These header views exist only after the category view stub is made visible.
        headerParent = (LinearLayout)findViewById(R.id.category_header_layout);
        headerParent.setBackgroundColor(MyUtility.getPrimaryColor());
        slideMenuButton = (ImageView)findViewById(R.id.category_header_slide_menu_button);
        headerTitle = (TheMixArabTextView)findViewById(R.id.category_header_title);
        languageText=(HelveticaNeueLightTextView)findViewById(R.id.category_header_language_holder);

    }

    @Override
    protected int getLayoutResourceId() {
       return R.layout.activity_tabbed_layout;
    }

    @Override
    protected void categoriesReceived() {
        super.categoriesReceived();
        updateHeaderTitle();
        initPager();
        // One tab per category, as the pager has one page per category.
        initTabbedMenuItems(cats.size());
    }

    @Override
    protected void pagerScrolled(int position) {
        super.pagerScrolled(position);
        updateHeaderTitle();
    }

    private void updatePager(int position) {
        currentTabPosition = position;
        categoryPager.setCurrentItem(position);
        updateHeaderTitle();
    }

    private void updateHeaderTitle() {
        // Reads the inherited cats list at currentTabPosition, so it throws if cats is empty or
        // the position is out of range.
        headerTitle.setText(cats.get(currentTabPosition).getFormName());
    }


     public void initTabbedMenuItems(int size)
    {

        // Each tab takes its index as view id and weight 1 with wrap width, so the tabs share the
        // strip; for example, three categories give ids 0, 1 and 2 in pager order.
        for(int i=0;i<size;i++)
        {
            TabbedMenuItem tabbedMenu =new TabbedMenuItem(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight=1;

            tabbedMenu.setLayoutParams(params);
            tabbedMenu.setId(i);
            tabbedMenu.setText(cats.get(i).getFormName());
            // The icon URL is portal_path with the category's icon path appended.
            tabbedMenu.setImageUrl(getString(R.string.portal_path) + cats.get(i).getIconPath());
            tabbedMenu.setGravity(Gravity.CENTER);

            tabbedMenuLayout.addView(tabbedMenu);
        }
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout_special_for_tabbed_activity;
    }
}
