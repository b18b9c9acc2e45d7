/*
 * Hosts a beauty and effects control panel: a tab indicator over a non-swipeable pager whose pages
 * are fragments chosen by the current category, plus a toggle, reset, cancel and green-screen
 * delete buttons. bindSdk must run first, since it stores the SDK, registers for RxBus events,
 * inflates the layout and attaches every listener that the other public methods rely on.
 * showSubPage and hideSubPage set category and titles, then call notifyDataSetChanged, and the
 * adapter rebuilds all pages for the new category. Selections live in the StateManager singleton,
 * and the view mirrors them into button states and SDK calls.
 */
package com.zenrovo.mt.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;
import com.zenrovo.sdk.MtSDK;

import common.MtResetDialogFragment;
import common.StateManager;

import config.PanelState;

import fragments.BeautyFragment;
import fragments.EyeFragment;
import fragments.FaceShapeFragment;
import fragments.FilterBeautyFragment;
import fragments.FilterShortcutFragment;
import fragments.FilterToneFragment;
import fragments.GreenFragment;
import fragments.GreenScreenFragment;
import fragments.LipFragment;
import fragments.MakeupFragment;
import fragments.MtDeleteDialogFragment;
import fragments.ShapeFragment;
import fragments.SkinFragment;
import fragments.StickerFragment;
import fragments.ToneFragment;

import model.GreenScreenItem;

import resources.Colors;
import resources.Ids;
import resources.LanguageManager;
import resources.Layouts;
import resources.Strings;

import transition.TextColorTransition;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only the two-argument constructor exists, so the view is meant to be inflated from XML; its own
 * content is added later by bindSdk.
 */
public class MtBeautyView extends LinearLayout {

    /**
     * Public so callers can reach the slider bar; it receives the SDK in findViews.
     */
    public MtBarView barView;
    private ScrollIndicatorView indicator;
    private ConstraintLayout toggleLayout;
    private TextView toggleButton;
    private ImageView toggleIcon;
    private View panelDivider;
    private SViewPager viewPager;
    private TextView resetButton;
    private View cancelButton;
    /**
     * Found through Ids.deleteButton; it deletes the selected green-screen item and is visible
     * only for category 11.
     */
    private TextView greenScreenButton;
    private View extraView;
    //指示器标题数组
    private final List<String> titles = new ArrayList<>();

    //viewPager适配器
    private IndicatorViewPager.IndicatorFragmentPagerAdapter pagerAdapter;

    /**
     * Each holds the latest instance built by getFragmentForPage, so the cancel, reset and delete
     * handlers reach the page on screen; each stays null until its category has been shown.
     */
    private ShapeFragment shapeFragment;
    private StickerFragment stickerFragment;
    private SkinFragment skinFragment;
    private ToneFragment toneFragment;
    private EyeFragment eyeFragment;
    private MakeupFragment makeupFragment;
    private GreenFragment greenFragment;
    private GreenScreenFragment greenScreenFragment;
    private LipFragment lipFragment;
    /**
     * Set in bindSdk; every listener below calls it, so no listener may run before bindSdk.
     */
    private MtSDK sdk;

    /**
     * Cached toggle states, loaded from StateManager in initListeners and reloaded in hideSubPage
     * so the toggle matches the persisted value.
     */
    private boolean faceBeautyEnabled = false;
    private boolean faceShapeEnabled = false;
    public MtBeautyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Selects the fragments, the toggle target and the cancel action; 0 and 1 use the toggle, 3
     * and 4 are set by hideSubPage, and 5 to 11 come from showSubPage. It starts at 0, which
     * matches the single initial title.
     */
    private int category = 0;

    //重置美妆
    private void resetSpecialEffect() {
        // -1 is the no-selection value used for every position in StateManager; the fragment is
        // null-checked because it exists only after category 5 page 2 has been built.
        StateManager.getInstance().setMakeupPosition(-1);
        if (makeupFragment != null) {
            makeupFragment.clearSelection();
        }
    }

    //重置调色
    private void resetTone() {
        StateManager.getInstance().setTonePosition(-1);
        if (toneFragment != null) {
            toneFragment.clearSelection();
        }
    }
    //重置贴纸
    private void resetSticker() {
        StateManager.getInstance().setStickerPosition(-1);
        if (stickerFragment != null) {
            stickerFragment.clearSelection();
        }
    }

    private void initListeners() {
        // A null listener still makes the panel clickable, so taps on its empty area are consumed
        // here instead of reaching views behind it.
        setOnClickListener(null);
        // The persisted states are pushed to the SDK before the UI is drawn, so the effect and the
        // toggle agree from the start.
        faceBeautyEnabled = StateManager.getInstance().isFaceBeautyEnabled();
        sdk.setFaceBeautyEnable(faceBeautyEnabled);
        faceShapeEnabled = StateManager.getInstance().isFaceShapeEnabled();
        sdk.setFaceShapeEnable(faceShapeEnabled);
        toggleIcon.setSelected(faceBeautyEnabled);
        toggleButton.setSelected(faceBeautyEnabled);
        toggleButton.setText(faceBeautyEnabled ?
                LanguageManager.getInstance().getString("btn_turnon") : LanguageManager.getInstance().getString("btn_close"));
        // Created up front so the delete and selection handlers have a non-null fragment;
        // getFragmentForPage replaces it when category 11 is built.
        greenScreenFragment = new GreenScreenFragment();
        // Syncs the reset button with the persisted flag; changeResetStatus acts only when the
        // requested state differs from the button's current one.
        changeResetStatus(StateManager.getInstance().isResetEnabled());
        greenScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Deletion applies only on the category 11 page with a selected item.
                if (category == 11 && StateManager.getInstance().getGreenScreenPosition() != -1 && greenScreenFragment != null) {
                    //删除背景
                    final GreenScreenItem item = greenScreenFragment.items.get(StateManager.getInstance().getGreenScreenPosition());
                    // Items that are not deletable do nothing; greenScreenSelected also greys the
                    // button out for them.
                    if (!item.isDeletable()) {
                        return;
                    }

                    showDeleteDialog(new MtDeleteDialogFragment.OnDeleteListener() {
                        @Override
                        public void onConfirm() {
                            // The order matters: the fragment item is removed using the
                            // still-valid stored position, and only afterwards does setGreenScreen
                            // reset that position to -1 and the SDK background get cleared.
                            item.removeFrom(StateManager.getInstance().getGreenScreenList());
                            item.save(getContext());
                            greenScreenFragment.removeItem(StateManager.getInstance().getGreenScreenPosition());
                            sdk.setGreenScreenName("");
                            StateManager.getInstance().setGreenScreen("", -1);
                            // The file is removed last, after no state refers to it; the result of
                            // delete is not checked.
                            new File(item.getPath()).delete();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
        resetButton.setText(LanguageManager.getInstance().getString("live_beautify_reset"));
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only opens the dialog; the reset itself is done by whoever handles the dialog.
                showResetDialog();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Category 5 clears the sticker in both the SDK and StateManager, then drops the
                // sticker, tone and makeup selections together.
                if (category == 5) {//特效
                    //重置贴纸、调色、美妆
                    sdk.setDynamicStickerName("");
                    StateManager.getInstance().setStickerName("");
                    resetSticker();
                    resetTone();
                    resetSpecialEffect();
                } else if (category == 6) {//美型
                    // Relies on the fragment field set when this category's page was built by
                    // getFragmentForPage.
                    shapeFragment.reset();
                } else if (category == 7) {//美肤
                    skinFragment.reset();
                } else if (category == 8) {//美眼
                    eyeFragment.reset();
                } else if (category == 9) {
                    lipFragment.reset();
                } else if (category == 10) {
                    greenFragment.reset();
                } else if (category == 11) { //绿幕
                    greenScreenFragment.reset();
                }
                // 重置后取消按钮置灰
                cancelButton.setEnabled(false);
            }
        });
        toggleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only categories 0 and 1 toggle; every other category hides toggleLayout.
                if (category == 0) {
                    // Flip the flag, apply it to the SDK, persist it, then refresh the icon, text
                    // and slider bar so all of them show the new state.
                    faceBeautyEnabled = !faceBeautyEnabled;
                    sdk.setFaceBeautyEnable(faceBeautyEnabled);
                    StateManager.getInstance().setFaceBeautyEnabled(faceBeautyEnabled);
                    toggleIcon.setSelected(faceBeautyEnabled);
                    toggleButton.setSelected(faceBeautyEnabled);
                    toggleButton.setText(faceBeautyEnabled ?
                            LanguageManager.getInstance().getString("btn_turnon") : LanguageManager.getInstance().getString("btn_close"));
                    barView.showBeautyBar();
                } else if (category == 1) {
                    faceShapeEnabled = !faceShapeEnabled;
                    sdk.setFaceShapeEnable(faceShapeEnabled);
                    StateManager.getInstance().setFaceShapeEnabled(faceShapeEnabled);
                    toggleIcon.setSelected(faceShapeEnabled);
                    toggleButton.setSelected(faceShapeEnabled);
                    // Face shape labels come from Strings constants, while face beauty labels are
                    // looked up through LanguageManager.
                    toggleButton.setText(faceShapeEnabled ? Strings.faceShapeOn : Strings.faceShapeOff);
                    barView.showShapeBar();
                }
            }
        });
        // Starts with the single category 0 tab, matching the default category.
        titles.clear();
        titles.add(LanguageManager.getInstance().getString("live_beautify"));
        toggleIcon.setSelected(faceBeautyEnabled);
        toggleButton.setSelected(faceBeautyEnabled);
        toggleButton.setText(faceBeautyEnabled ? LanguageManager.getInstance().getString("btn_turnon") : LanguageManager.getInstance().getString("btn_close"));
        // This is the same event hideSubPage posts when the panel returns to category 0.
        RxBus.get().post("ACTION_WHITENESS");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                indicator.getIndicatorAdapter().d();
                // Only category 3 drives the bar from page changes: page 1 shows the tone bar,
                // page 4 the adjust bar, and pages 0, 2 and 3 hide it.
                if (category == 3) {
                    switch (position) {
                        case 1:
                            barView.showToneBar();
                            break;
                        case 0:
                        case 2:
                        case 3:
                            barView.hideBar();
                            break;
                        case 4:
                            barView.showAdjustBar();
                            break;
                    }
                }
            }


            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
        indicator.setSplitAuto(false);
        IndicatorViewPager indicatorHelper = new IndicatorViewPager(indicator, viewPager);
        // Swiping is turned off, so pages change only through setCurrentItem calls.
        viewPager.setCanScroll(false);
        indicatorHelper.e(6);
        // Requires the context to be a FragmentActivity; any other context makes this cast throw.
        pagerAdapter = new IndicatorViewPager.IndicatorFragmentPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The page count is the number of titles, so titles must be updated before
                // notifyDataSetChanged.
                return titles.size();
            }

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                TextView textView = (TextView) LayoutInflater.from(getContext())
                        .inflate(Layouts.tabItem, container, false);
                //主页的首个标签加左边距
                if (position == 0 && !PanelState.isSubPage) {
                    ((MarginLayoutParams) textView.getLayoutParams()).setMargins((int) (textView.getContext().getResources().getDisplayMetrics().density * 16 + 0.5f), 0, 0, 0);
                    textView.requestLayout();
                } else {
                    ((MarginLayoutParams) textView.getLayoutParams()).setMargins(0, 0, 0, 0);
                    textView.requestLayout();
                }

                textView.setText(titles.get(position));
                return textView;
            }

            @Override
            public Fragment getFragmentForPage(final int position) {
                // Each call returns a new fragment chosen by category first and then by position;
                // single-fragment categories return the same type for every position.
                if (category == 0) {
                    return new BeautyFragment();
                } else if (category == 1) {
                    return new FaceShapeFragment();
                } else if (category == 3) {
                    // In category 3, positions above 1 fall through to null.
                    if (position == 0) {
                        return new FilterBeautyFragment();
                    } else if (position == 1) {
                        return new FilterToneFragment();
                    }
                } else if (category == 4) {
                    return new FilterShortcutFragment();
                } else if (category == 5) { //特效
                    // Cancel is enabled unless the sticker, tone and makeup selections are all -1;
                    // this check reruns on every rebuild.
                    boolean isEnable = !(StateManager.getInstance().getStickerPosition() == -1 && StateManager.getInstance().getTonePosition() == -1 && StateManager.getInstance().getMakeupPosition() == -1);
                    cancelButton.setEnabled(isEnable);
                    if (position == 0) {
                        stickerFragment = new StickerFragment();
                        return stickerFragment;
                    } else if (position == 1) {
                        toneFragment = new ToneFragment();
                        return toneFragment;
                    } else if (position == 2) {
                        makeupFragment = new MakeupFragment();
                        return makeupFragment;
                    }
                } else if (category == 6) { //美型
                    boolean isEnable = StateManager.getInstance().getShapePosition() != -1;
                    cancelButton.setEnabled(isEnable);
                    shapeFragment = new ShapeFragment();
                    return shapeFragment;
                } else if (category == 7) { //美肤
                    boolean isEnable = StateManager.getInstance().getSkinPosition() != -1;
                    cancelButton.setEnabled(isEnable);
                    skinFragment = new SkinFragment();
                    return skinFragment;
                } else if (category == 8) { //美眼
                    boolean isEnable = StateManager.getInstance().getEyePosition() != -1;
                    cancelButton.setEnabled(isEnable);
                    eyeFragment = new EyeFragment();
                    return eyeFragment;
                } else if (category == 9) {
                    boolean isEnable = StateManager.getInstance().getLipPosition() != -1;
                    cancelButton.setEnabled(isEnable);
                    lipFragment = new LipFragment();
                    return lipFragment;
                } else if (category == 10) {
                    boolean isEnable = StateManager.getInstance().getGreenPosition() != -1;
                    cancelButton.setEnabled(isEnable);
                    greenFragment = new GreenFragment();
                    return greenFragment;
                } else if (category == 11) { //绿幕
                    boolean isEnable = StateManager.getInstance().getGreenScreenPosition() != -1;
                    cancelButton.setEnabled(isEnable);
                    greenScreenFragment = new GreenScreenFragment();
                    return greenScreenFragment;
                }
                // Any other category, such as 2, or an unmatched position gives no fragment.
                return null;
            }

            @Override
            public int getItemPosition(final Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which
                // is how a category switch swaps in new fragments.
                return PagerAdapter.POSITION_NONE;
            }

        };
        indicatorHelper.setAdapter(pagerAdapter);


    }

    //绑定到SDK
    public MtBeautyView bindSdk(MtSDK sdk) {
        // The SDK is stored before findViews because the bar is given it there, and views are
        // found before initListeners attaches to them; returns this for chaining.
        this.sdk = sdk;
        RxBus.get().register(this);
        findViews();
        initListeners();
        return this;
    }

    private void findViews() {
        // Inflates into this view as the parent, so bindSdk should be called only once.
        LayoutInflater.from(getContext()).inflate(Layouts.beautyView, this);
        barView = findViewById(Ids.barView);
        barView.setSdk(sdk);
        indicator = findViewById(Ids.indicator);
        toggleLayout = findViewById(Ids.toggleLayout);
        toggleButton = findViewById(Ids.toggleText);
        toggleIcon = findViewById(Ids.toggleIcon);
        panelDivider = findViewById(Ids.divider);
        viewPager = findViewById(Ids.viewPager);
        resetButton = findViewById(Ids.resetButton);
        cancelButton = findViewById(Ids.cancelButton);
        greenScreenButton = findViewById(Ids.deleteButton);
        extraView = findViewById(Ids.extraView);
    }


    private void showResetDialog() {
        // Same FragmentActivity requirement as the pager adapter.
        FragmentActivity activity = (FragmentActivity) getContext();
        MtResetDialogFragment dialog = new MtResetDialogFragment();
        dialog.show(activity.getSupportFragmentManager(),
                "MtResetDialogFragment");
    }

    private void showDeleteDialog(@Nullable MtDeleteDialogFragment.OnDeleteListener listener) {
        FragmentActivity activity = (FragmentActivity) getContext();
        MtDeleteDialogFragment dialog = new MtDeleteDialogFragment();
        // With a null listener, the dialog is shown without one.
        if (listener != null) {
            dialog.setOnDeleteListener(listener);
        }
        dialog.show(activity.getSupportFragmentManager(),
                "MtDeleteDialogFragment");
    }

    //展示子页
    public void showSubPage(int category, String... pageTitles) {
        // getViewForTab reads this flag to decide the margin on the first tab.
        PanelState.isSubPage = true;
        if (cancelButton != null) {
            cancelButton.setVisibility(VISIBLE);
        }
        if (greenScreenButton != null) {
            greenScreenButton.setVisibility(GONE);
        }
        if (extraView != null && !extraView.isShown()) {
            extraView.setVisibility(VISIBLE);
        }
        this.category = category;
        // Returns to the first page before the pages are rebuilt.
        viewPager.setCurrentItem(0);
        // The caller passes one title per page of the sub-page, since getCount returns their
        // number.
        titles.clear();
        // For example, showSubPage(5, a, b, c) gives three tabs, built as the sticker, tone and
        // makeup fragments.
        Collections.addAll(titles, pageTitles);
        // Category 11 swaps extraView for the delete button.
        if (category == 11) {
            greenScreenButton.setVisibility(VISIBLE);
            extraView.setVisibility(GONE);
        }
        toggleLayout.setVisibility(View.GONE);
        panelDivider.setVisibility(View.GONE);
        barView.hideBar();
        indicator.setOnTransitionListener(new TextColorTransition().setColors(getResources().getColor(
                Colors.tabSelected), getResources().getColor(Colors.tabUnselected)));
        // Rebuilds every page for the new category and titles.
        pagerAdapter.notifyDataSetChanged();
    }

    public void hideSubPage(int category) {
        // hideSubPage restores the main panel for categories 0, 1, 3 and 4; any other value leaves
        // titles empty, so the pager has no pages.
        PanelState.isSubPage = false;
        if (cancelButton != null) {
            cancelButton.setVisibility(GONE);
        }
        if (greenScreenButton != null) {
            greenScreenButton.setVisibility(GONE);
        }
        this.category = category;
        viewPager.setCurrentItem(0);
        titles.clear();
        // Categories 0 and 1 show the toggle, reload its state from StateManager and show their
        // bar.
        if (category == 0) {
            titles.add(LanguageManager.getInstance().getString("live_beautify"));
            toggleLayout.setVisibility(View.VISIBLE);
            panelDivider.setVisibility(View.VISIBLE);
            barView.showBeautyBar();
            faceBeautyEnabled = StateManager.getInstance().isFaceBeautyEnabled();
            toggleIcon.setSelected(faceBeautyEnabled);
            toggleButton.setSelected(faceBeautyEnabled);
            toggleButton.setText(faceBeautyEnabled ?
                    LanguageManager.getInstance().getString("btn_turnon") : LanguageManager.getInstance().getString("btn_close"));
            RxBus.get().post("ACTION_WHITENESS");
        } else if (category == 1) {
            titles.add(LanguageManager.getInstance().getString("live_faceshape"));
            toggleLayout.setVisibility(View.VISIBLE);
            panelDivider.setVisibility(View.VISIBLE);
            barView.showShapeBar();
            faceShapeEnabled = StateManager.getInstance().isFaceShapeEnabled();
            toggleIcon.setSelected(faceShapeEnabled);
            toggleButton.setSelected(faceShapeEnabled);
            toggleButton.setText(faceShapeEnabled ? Strings.faceShapeOn : Strings.faceShapeOff);
            // The face shape counterpart of ACTION_WHITENESS posted for category 0.
            RxBus.get().post("ACTION_EYE_ENLARGING");
        } else if (category == 3) {
            titles.add(LanguageManager.getInstance().getString("live_filter_beauty"));
            titles.add(LanguageManager.getInstance().getString("live_filter_tone"));
            toggleLayout.setVisibility(View.GONE);
            panelDivider.setVisibility(View.GONE);
        } else if (category == 4) {
            titles.add(LanguageManager.getInstance().getString("live_filter_shortcut"));
            toggleLayout.setVisibility(View.GONE);
            panelDivider.setVisibility(View.GONE);
        }
        indicator.setOnTransitionListener(new TextColorTransition().setColors(getResources().getColor(
                Colors.tabSelected), getResources().getColor(Colors.tabUnselected)));
        pagerAdapter.notifyDataSetChanged();
    }

    @Subscribe(
            tags = {
                    @Tag("ACTION_RESET_IS_ENABLED")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void changeResetStatus(Boolean isEnable) {
        // Acts only on a real change, and persists the new flag so initListeners can restore it
        // later.
        if (isEnable) {
            if (!resetButton.isEnabled()) {
                resetButton.setEnabled(true);
                StateManager.getInstance().setResetEnabled(true);
            }
        } else {
            if (resetButton.isEnabled()) {
                resetButton.setEnabled(false);
                StateManager.getInstance().setResetEnabled(false);
                // When reset is disabled in category 0 or 1, the bar's current action is passed
                // back to the bar.
                if (category == 0 || category == 1) {
                    barView.busCurrentAction(barView.currentAction);
                }
            }
        }
    }

    //取消按钮可用，并重置其它特效
    @Subscribe(
            tags = {
                    @Tag("ACTION_ENABLE_CANCEL")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void enableBtnCancel(String tag) {
        if (cancelButton != null) {
            cancelButton.setEnabled(true);
        }

        // Each tag keeps one group and resets the others: "default" keeps the sticker, "jieri"
        // keeps the tone and "mengxi" keeps the makeup. Any other non-empty tag resets all three,
        // and an empty tag resets none.
        if (!TextUtils.isEmpty(tag)) {
            if (!tag.equals("default")) {
                resetSticker();
            }
            if (!tag.equals("jieri")) {
                resetTone();
            }
            if (!tag.equals("mengxi")) {
                resetSpecialEffect();
            }
        }
    }

    @Subscribe(
            tags = {
                    @Tag("ACTION_QUICK_BEAUTY")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void greenScreenSelected(String tag) {
        // The delete button is enabled only when there is a selection, the fragment holds items,
        // and the selected item is deletable; the text colour follows the enabled state.
        if (StateManager.getInstance().getGreenScreenPosition() == -1
                || greenScreenFragment == null
                || greenScreenFragment.items.size() == 0) {
            //不选时取消
            greenScreenButton.setEnabled(false);
            greenScreenButton.setTextColor(getResources().getColor(Colors.textDisabled));
        } else {
            if (greenScreenFragment.items.get(StateManager.getInstance().getGreenScreenPosition()).isDeletable()) {
                greenScreenButton.setEnabled(true);
                greenScreenButton.setTextColor(getResources().getColor(android.R.color.white));
            } else {
                greenScreenButton.setEnabled(false);
                greenScreenButton.setTextColor(getResources().getColor(Colors.textDisabled));
            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in bindSdk, so the detached view no longer receives bus
        // events.
        RxBus.get().unregister(this);
    }
}
