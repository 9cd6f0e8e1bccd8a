/*
 * Runs the discover screen. It has shortcut links at the top and a two-tab area below them: a
 * patient list that can be filtered by label through a popup, and a list of labels that can expand
 * to show the patients under each one. Data comes back through callbacks. requestApi with
 * requestCodeC feeds onSuccess2, then showPatientList. LabelMod feeds onSuccess(ArrayList<Label>),
 * which fills the popup in patient mode or builds label rows otherwise. GetPatientMod feeds
 * onSuccess(dataList, page, total). The two tabs share one patient list view, tagged
 * patientViewTag, which is re-parented inside findExList; isPatientMode, selectedLabels,
 * selectedLabelIndex and labels decide where it goes.
 */
package com.share.MomLove.ui.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.studio.plugins.GsonUtils;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.View.FlowLayout;
import com.dv.View.PullToRefresh.DvScrollView;
import com.dv.Widgets.DvActionSheet;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.Entity.Fans;
import com.share.MomLove.Entity.Label;
import com.share.MomLove.R;
import com.share.MomLove.adapter.PatientUserAdapter;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.GetPatientMod;
import com.share.MomLove.model.biz.LabelMod;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.model.service.pollservice.ObservableFactory;
import com.share.MomLove.tools.BusProvider;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseFragment;
import com.share.MomLove.ui.find.AddDoctorMark;
import com.share.MomLove.ui.find.AddSubscribeActivity;
import com.share.MomLove.ui.find.CreateLabelActivity;
import com.share.MomLove.ui.find.EditLabelActivity;
import com.share.MomLove.ui.find.FansListActivity;
import com.share.MomLove.ui.find.FindSearchActivity;
import com.share.MomLove.ui.find.FriendActivity;
import com.share.MomLove.ui.find.GraphicActivity;
import com.share.MomLove.ui.find.LabelManagerActivity;
import com.share.MomLove.ui.find.PeersActivity;
import com.share.MomLove.ui.find.SubscribeActivity;
import com.share.MomLove.ui.message.InquiryActivity;
import com.share.MomLove.widets.AutoHightListView;
import com.share.ibaby.common.event.DeletePatientEvent;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 发现
 */
public class DiscoverFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, PopupWindow.OnDismissListener, GetPatientMod.GetPatientCallBack,LabelMod.LabelModback {
    @InjectView(R.id.find_top)
    RelativeLayout search;
    @InjectView(R.id.find_peer)
    TextView findPeer;
    @InjectView(R.id.find_patients)
    TextView findPatients;
    @InjectView(R.id.find_subscription)
    TextView findSubscription;
    @InjectView(R.id.fans)
    TextView fans;
    @InjectView(R.id.tv_find_my_peer)
    TextView tvFindMyPeer;
    @InjectView(R.id.tv_find_label_line_1)
    TextView tvFindLabelLine1;
    @InjectView(R.id.fy_find_my_peer)
    FrameLayout fyFindMyPeer;
    @InjectView(R.id.tv_find_label_management)
    TextView tvFindLabelManagement;
    @InjectView(R.id.tv_find_label_line_2)
    TextView tvFindLabelLine2;
    @InjectView(R.id.fy_find_label_management)
    FrameLayout fyFindLabelManagement;
    @InjectView(R.id.rb_patients)
    RadioButton rbPatients;
    @InjectView(R.id.rb_no_group)
    RadioButton rbNoGroup;
    @InjectView(R.id.rb_select_label)
    RadioButton rbSelectLabel;
    @InjectView(R.id.rg_label_group)
    RadioGroup rgLabelGroup;
    @InjectView(R.id.ly_move_view)
    LinearLayout lyMoveView;
    @InjectView(R.id.tv_has_label)
    TextView tvHasLabel;
    @InjectView(R.id.find_ex_list)
    LinearLayout findExList;
    @InjectView(R.id.find_sl_viwe)
    DvScrollView findSlViwe;
    @InjectView(R.id.ftb_new)
    FloatingActionButton ftbNew;
    @InjectView(R.id.ftb_manmager)
    FloatingActionButton ftbManmager;
    @InjectView(R.id.ftb_edit)
    FloatingActionMenu ftbEdit;
    @InjectView(R.id.find_ly_view)
    LinearLayout findLyView;
    /**
     * Only requestCodeB and requestCodeC are matched in onSuccess2; C tags the attention-user
     * request sent by loadAttentionUsers.
     */
    private final int requestCodeA = 19;
    private final int requestCodeB = 20;
    private final int requestCodeC = 21;
    private final int requestCodeD = 22;
    /**
     * Passed unchanged as the group type to every GetPatientMod.getPatientsByLabel call.
     */
    private int groupType = 1;
    /**
     * Passed as the limit to getPatientsByLabel, so every labelled patient is asked for in one
     * call.
     */
    private int patientLimit = 9999;
    /**
     * True while the "my patients" tab is active, false in label management. onSuccess for labels
     * and for patients branch on it to decide whether to fill the popup or the inline list.
     */
    private boolean isPatientMode = true;
    /**
     * Shared request code for every label and patient editing screen. onActivityResult refreshes
     * only for this code.
     */
    private final int labelRequestCode = 273;
    /**
     * Vertical scroll offset of findSlViwe, saved when the fragment is hidden and restored when it
     * is shown again.
     */
    int scrollPosition = 0;
    private PopupWindow addPopup = null;
    public PopupWindow labelPopup = null;// 标签弹窗
    /**
     * Selected labels keyed by their index in labels when chosen in the popup, or under key 0 when
     * a single label row is tapped in label mode. Created lazily by initSelectedLabels.
     */
    private SparseArray<Label> selectedLabels;
    /**
     * Tag set on the single patient list view, so findViewWithTag can find it or remove it
     * wherever it currently sits in findExList.
     */
    private String patientViewTag = "my_view";
    private String checkedTag = "checked";
    private TextView selectAllView, selectPaidView, selectOrderView;
    /**
     * Position of the last tapped label row. The patient list is inserted at this index + 1,
     * directly below that row, and deletePatientFromLabel reads labels at this index.
     */
    private int selectedLabelIndex;// 记录点击的标签位置
    private FlowLayout tagGroupLayout;
    private Button okButton;
    private Button noButton;
    private Button newButton;
    private Button knowButton;
    private LinearLayout newBtnLayout;
    private LinearLayout bottomBtnLayout;
    private TextView labelCountView;
    private CheckedTextView labelNameView;
    /**
     * The name view of every label row that showLabelList built, kept so a tap can uncheck them
     * all before checking one.
     */
    ArrayList<CheckedTextView> checkedLabelViews;
    /**
     * One layout-params object shared by every label check box in the popup: 28dp high with a 2dp
     * margin on each side, built in initLabelPopup.
     */
    private FlowLayout.LayoutParams labelLayoutParams;
    /**
     * Last label list delivered by LabelMod; may be null.
     */
    private ArrayList<Label> labels;
    private ListViewDataAdapter<Fans> patientAdapter;
    /**
     * The one patient list instance, created by getPatientListView and moved between positions in
     * findExList.
     */
    private AutoHightListView patientListView;

    public static DiscoverFragment newInstance() {
        DiscoverFragment fragment = new DiscoverFragment();
        return fragment;
    }

    @Override
    protected void initViews() {
        // Registered with each new view for DeletePatientEvent and unregistered in onDestroyView.
        BusProvider.getBus().register(this);
        setBarTitle("发现");
        // Toolbar menu button. It closes the label popup first, so the add popup never appears
        // over it.
        showMenu(R.drawable.add_friend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labelPopup != null && labelPopup.isShowing()) {
                    labelPopup.dismiss();
                }
                showAddPopup();
            }
        });
        // Also builds the label popup and starts the first patient load, so this must run after
        // the views are injected.
        bindListeners();
        initSelectedLabels();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        handleHiddenState(hidden);

    }

    /**
     * Saves the outer scroll offset on hide and scrolls back to it on show. For example, hidden at
     * 640 px gives a smooth scroll back to 640.
     */
    private void handleHiddenState(boolean hidden) {
        if (hidden) {
            scrollPosition = findSlViwe.getScrollY();
        } else {
            findSlViwe.getRefreshableView().smoothScrollTo(0, scrollPosition);
        }
    }


    private void bindListeners() {
        // Must come first: okButton, tagGroupLayout and the popup's buttons are created here, and
        // the label callbacks and showLabelPopup use them.
        initLabelPopup();
        search.setOnClickListener(this);
        findPeer.setOnClickListener(this);
        findPatients.setOnClickListener(this);
        findSubscription.setOnClickListener(this);
        fans.setOnClickListener(this);
        fyFindMyPeer.setOnClickListener(this);
        fyFindLabelManagement.setOnClickListener(this);
        ftbEdit.setOnClickListener(this);
        rbSelectLabel.setOnClickListener(this);
        // Checking rbPatients here matches the initial isPatientMode of true.
        rbPatients.setChecked(true);
        ftbManmager.setOnClickListener(this);
        ftbNew.setOnClickListener(this);
        rbNoGroup.setOnClickListener(this);
        rbPatients.setOnClickListener(this);
        // The floating label menu starts hidden, without animation; only the label management tab
        // shows it.
        ftbEdit.hideMenuButton(false);
        ftbEdit.setClosedOnTouchOutside(true);
        // First load of the patient list. The reply arrives in onSuccess2 under requestCodeC.
        loadAttentionUsers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void onClick(View v) {
        // Any click other than the select-label tab closes the label popup; that tab opens and
        // closes the popup itself in onMenuItemClick.
        if (labelPopup != null && labelPopup.isShowing()) {
            if (v.getId() != R.id.rb_select_label) {
                labelPopup.dismiss();
            }

        }
        // The search bar and the four shortcut links open their activities directly. Every other
        // id falls through to the default branch and is handled in onMenuItemClick.
        switch (v.getId()) {
            case R.id.find_top:
                Intent intent = new Intent();
                intent.setClass(getActivity(), FindSearchActivity.class);
                intent.putExtra("activity_name", DiscoverFragment.class.getSimpleName());
                startActivity(intent);
                break;
            case R.id.find_peer:
                startActivity(new Intent(getActivity(), PeersActivity.class));
                break;
            case R.id.find_patients:
                startActivity(new Intent(getActivity(), GraphicActivity.class));
                break;
            case R.id.find_subscription:
                startActivity(new Intent(getActivity(), SubscribeActivity.class));
                break;
            case R.id.fans:
                startActivity(new Intent(getActivity(), FansListActivity.class));
                break;
            default:
                // 其余点击在 Observable 回调中处理
                ObservableFactory.tickObservable().subscribeOn(Schedulers.computation()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DvLog.e(DiscoverFragment.class, e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((Integer) o);
                    }

                    public void handleResult(Integer count) {
                        onMenuItemClick(v);
                    }

                });

                break;
        }
    }

    /**
     * Handles the tab buttons, the floating menu buttons and the buttons inside both popups.
     * layoutParams is built up front but used only by the two tab cases, to set findLyView's top
     * margin.
     */
    private void onMenuItemClick(View v) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (v.getId()) {
            case R.id.rb_patients:
                showProgress();
                // Cancels pending requests for this activity before the reload, so a late reply
                // from the earlier list cannot arrive after the new one.
                HttpRequest.getClient().cancelRequests(getActivity(), true);
                loadAttentionUsers();
                break;
            case R.id.btn_is_OK:
                // Queries patients for the labels ticked in the popup. okButton is clickable only
                // while at least one label is selected; see createLabelCheckBox.
                GetPatientMod.getInstance().getPatientsByLabel(selectedLabels, groupType, patientLimit, this);
                labelPopup.dismiss();
                break;
            // Works as a toggle. If the popup is open, it closes it and reloads with an empty
            // selection. Otherwise it slides the tab bar up; the popup opens when the slide ends
            // and is filled when loadLabels calls back into onSuccess.
            case R.id.rb_select_label:
                showProgress();
                HttpRequest.getClient().cancelRequests(getActivity(), true);
                if (labelPopup != null && labelPopup.isShowing()) {
                    labelPopup.dismiss();
                    initSelectedLabels();
                    if (selectedLabels.size() != 0) {
                        selectedLabels.clear();
                    }
                    loadPatientsByLabel();
                } else {
                    slideMoveView(labels);
                    LabelMod.getInstance().loadLabels(DiscoverFragment.this, false);
                }
                break;
            // Switches to patient mode. The 200dp top margin, against 160dp in label mode, leaves
            // room for the radio group that is shown only here.
            case R.id.fy_find_my_peer:
                HttpRequest.getClient().cancelRequests(getActivity(), true);
                layoutParams.setMargins(0, (int) DvViewUtil.dip2px(getActivity(), 200), 0, 0);
                findLyView.setLayoutParams(layoutParams);
                showProgress();
                ftbEdit.hideMenuButton(true);
                rgLabelGroup.setVisibility(View.VISIBLE);
                switchMode(true);
                rbPatients.setChecked(true);
                loadAttentionUsers();
                ftbEdit.setVisibility(View.VISIBLE);
                break;
            // Switches to label management: slides the tab bar back, hides the radio group, shows
            // the floating menu and asks LabelMod for the label rows.
            case R.id.fy_find_label_management:
                resetMoveView();
                HttpRequest.getClient().cancelRequests(getActivity(), true);
                layoutParams.setMargins(0, (int) DvViewUtil.dip2px(getActivity(), 160), 0, 0);
                findLyView.setLayoutParams(layoutParams);
                showProgress();
                ftbEdit.showMenuButton(true);
                rgLabelGroup.setVisibility(View.GONE);
                switchMode(false);
                LabelMod.getInstance().loadLabels(DiscoverFragment.this, true);
                break;
            // Same as closing the popup: an empty selection is sent, so the query is not narrowed
            // by any label.
            case R.id.rb_no_group:
                showProgress();
                HttpRequest.getClient().cancelRequests(getActivity(), true);
                initSelectedLabels();
                if (selectedLabels.size() != 0) {
                    selectedLabels.clear();
                }
                loadPatientsByLabel();
                break;
            // Both floating menu items close the menu and start their screen with
            // labelRequestCode, so a result with "jump_type" true refreshes the list.
            case R.id.ftb_new:
                ftbEdit.close(true);
                startActivityForResult(new Intent(getActivity(), CreateLabelActivity.class), labelRequestCode);
                break;
            case R.id.ftb_manmager:
                ftbEdit.close(true);
                startActivityForResult(new Intent(getActivity(), LabelManagerActivity.class), labelRequestCode);
                break;
            // Started without a request code, so returning from this screen does not refresh
            // anything here.
            case R.id.btn_new:
                labelPopup.dismiss();
                startActivity(new Intent(getActivity(), CreateLabelActivity.class));
                break;
            case R.id.btn_i_know:
                labelPopup.dismiss();
                break;
            case R.id.btn_is_no:
                labelPopup.dismiss();
                break;
            case R.id.select_paid:
                startActivity(new Intent(getActivity(), FriendActivity.class));
                addPopup.dismiss();
                break;
            case R.id.select_order:
                startActivity(new Intent(getActivity(), AddSubscribeActivity.class));
                addPopup.dismiss();
                break;
        }
    }


    /**
     * Asks for the current doctor's attention users with type 1; the reply is handled in
     * onSuccess2 under requestCodeC.
     */
    private void loadAttentionUsers() {
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("type", 1);
        requestApi(requestCodeC, params, "/ApiDoctor/GetAttentionUser");
    }

    /**
     * Animates lyMoveView back to no vertical offset over 200 ms. It runs when the label popup is
     * dismissed and when label management opens.
     */
    private void resetMoveView() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(lyMoveView, "TranslationY", 0);
        anim.setDuration(200).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only for labelRequestCode, with RESULT_OK and a "jump_type" extra of true; the
        // extra defaults to false when absent.
        if (requestCode == labelRequestCode) {
            if (resultCode == getActivity().RESULT_OK) {
                Boolean isNewCreate = data.getBooleanExtra("jump_type", false);
                if (isNewCreate) {
                    refreshMode();
                }
            }
        }
    }

    /**
     * Moves lyMoveView up until its top meets the toolbar's bottom. For example, toolbar at y 50
     * and 100 px high, with lyMoveView at y 400, gives tran 250 and a slide to -250. The labels
     * argument is not read.
     */
    private void slideMoveView(ArrayList<Label> labels) {
        int leftTop[] = new int[2];
        toolbar.getLocationOnScreen(leftTop);
        int[] location = new int[2];
        lyMoveView.getLocationOnScreen(location);
        final int tran = location[1] - (leftTop[1] + toolbar.getHeight());
        ObjectAnimator anim = ObjectAnimator.ofFloat(lyMoveView, "TranslationY", -tran);
        anim.setDuration(100).start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The popup opens only after the slide ends, so showLabelPopup measures lyMoveView
                // at its moved position.
                showLabelPopup();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Shows the label popup right below lyMoveView, and only while the radio group is visible,
     * which is the patient tab. In label mode nothing is shown.
     */
    private void showLabelPopup() {
        int[] location = new int[2];
        lyMoveView.getLocationOnScreen(location);
        int height = lyMoveView.getHeight();

        int smallItemMarginTopY = location[1] + height; // 小分组情况下的marginTop
        if (labelPopup == null) {
            initLabelPopup();
        }
        if (rgLabelGroup.isShown()) {
            // Every opening starts with the confirm button grey and disabled until a label is
            // ticked.
            if (okButton.isClickable()) {
                okButton.setBackgroundResource(R.drawable.shape_gray);
                okButton.setClickable(false);
            }

            labelPopup.showAtLocation(lyMoveView, Gravity.NO_GRAVITY, DvAppUtil.getDisplayMetrics(getActivity()).widthPixels, smallItemMarginTopY);
            // Sizes the popup to the full width and the screen height left below the anchor. For
            // example, a 1920 px screen with y 400 gives a 1520 px popup.
            labelPopup.update(DvAppUtil.getDisplayMetrics(getActivity()).widthPixels, DvAppUtil.getDisplayMetrics(getActivity()).heightPixels - smallItemMarginTopY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dismissPopupIfMoved();
    }

    /**
     * On resume, a popup still showing while lyMoveView is no longer flush with the toolbar (tran
     * not 0) is out of line, so it is dismissed. Dismissing also triggers onDismiss, which slides
     * the bar back.
     */
    private void dismissPopupIfMoved() {
        if (labelPopup != null) {
            if (labelPopup.isShowing()) {
                int leftTop[] = new int[2];
                toolbar.getLocationOnScreen(leftTop);
                int[] location = new int[2];
                lyMoveView.getLocationOnScreen(location);
                final int tran = location[1] - (leftTop[1] + toolbar.getHeight());
                if (tran != 0) {
                    labelPopup.dismiss();
                }
            }

        }
    }

    /**
     * The unregister pairs with the register in initViews. ButterKnife.reset nulls the injected
     * views through the generated injector.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getBus().unregister(this);
        ButterKnife.reset(this);
    }

    /**
     * Bus handler for DeletePatientEvent; reloads whichever tab is active.
     */
    @Subscribe
    public void refrshView(DeletePatientEvent event) {
        refreshMode();
    }

    /**
     * Infers the active tab from the radio group, which is visible only in patient mode, and
     * repeats that tab's setup and load. Unlike the tab clicks, it leaves the top margin alone and
     * does not cancel pending requests.
     */
    private void refreshMode() {
        if (rgLabelGroup.getVisibility() == View.VISIBLE) { // 患者列表
            ftbEdit.hideMenuButton(true);
            rgLabelGroup.setVisibility(View.VISIBLE);
            switchMode(true);
            rbPatients.setChecked(true);
            loadAttentionUsers();
            ftbEdit.setVisibility(View.VISIBLE);
        } else {
            ftbEdit.showMenuButton(true);
            rgLabelGroup.setVisibility(View.GONE);
            switchMode(false);
            LabelMod.getInstance().loadLabels(DiscoverFragment.this, true);
        }

    }

    /**
     * 显示标签
     *
     * @param view
     * @param label
     */
    private void bindLabelItem(View view, final Label label, final int groupPosition) {
        // labelNameView and labelCountView are fields that each row overwrites; the listeners
        // capture the final label and groupPosition instead. The row shows the label's total count
        // next to its name.
        labelNameView = (CheckedTextView) view.findViewById(R.id.tv_label_name);
        labelCountView = (TextView) view.findViewById(R.id.tv_num);
        labelCountView.setText("" + label.getTotalCount());
        labelNameView.setText(label.getName());
        checkedLabelViews.add(labelNameView);
        labelNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //父标签状态控制
                for (CheckedTextView view2 : checkedLabelViews) {
                    view2.setChecked(false);
                }
                // 有对应标签的患者列表
                if (findExList.findViewWithTag(patientViewTag) != null) {
                    findExList.removeView(findExList.findViewWithTag(patientViewTag));
                }
                //改变当前状态
                CheckedTextView view3 = (CheckedTextView) v;
                if (view3.getTag() != null && view3.getTag().equals(label.getName()) && view3.isChecked()) {
                    view3.setTag("");
                    view3.setChecked(false);
                } else {
                    // The tag records which label the row is checked for. groupPosition becomes
                    // selectedLabelIndex, so the reply is inserted at groupPosition + 1.
                    view3.setTag(label.getName());
                    view3.setChecked(true);
                    initSelectedLabels();
                    selectedLabelIndex = groupPosition;
                    selectedLabels.clear();
                    // A label with id "0" leaves the selection empty, so the query runs with no
                    // label, as the no-group button does.
                    if (!label.getId().equals("0")) {
                        selectedLabels.put(0, label);
                    }
                    loadPatientsByLabel();
                }
            }
        });
        // The row named "未标注" gets no long-press menu, so it can be neither edited nor deleted.
        if (!TextUtils.equals(label.getName(), "未标注")) {
            labelNameView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    new DvActionSheet(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem(getResources().getString(R.string.edit_label), DvActionSheet.SheetItemColor.Black, new DvActionSheet.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            startActivityForResult(new Intent(getActivity(), CreateLabelActivity.class).putExtra("jump_entity", label), labelRequestCode);
                        }
                    }).addSheetItem(getResources().getString(R.string.delete_label), DvActionSheet.SheetItemColor.Red, new DvActionSheet.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            showConfirmDialog(getResources().getString(R.string.delete_label_mag), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteLabel(label);
                                }
                            });
                        }
                    }).show();
                    return true;
                }
            });
        }
    }

    /**
     * Creates the selection map on first use only; callers run it before they clear or fill the
     * map.
     */
    private void initSelectedLabels() {
        if (selectedLabels == null) {
            selectedLabels = new SparseArray<Label>();
        }
    }

    /**
     * The reply arrives in onSuccess(ArrayList<Fans>, int, int), which places the list according
     * to isPatientMode.
     */
    private void loadPatientsByLabel() {
        GetPatientMod.getInstance().getPatientsByLabel(selectedLabels, groupType, patientLimit, DiscoverFragment.this);
    }

    /**
     * Records the mode, moves the underline and highlight colour to the chosen tab, and empties
     * findExList. That removes the label rows and the patient list, whichever tab was showing.
     */
    private void switchMode(boolean isShowPatientsList) {
        isPatientMode = isShowPatientsList;
        // 我的患者、切换
        if (isShowPatientsList) {
            tvFindLabelLine1.setVisibility(View.VISIBLE);
            tvFindLabelLine2.setVisibility(View.INVISIBLE);
            tvFindMyPeer.setTextColor(getResources().getColor(R.color.find_text_select));
            tvFindLabelManagement.setTextColor(getResources().getColor(R.color.find_text_color));
        } else {
            tvFindLabelLine1.setVisibility(View.INVISIBLE);
            tvFindLabelLine2.setVisibility(View.VISIBLE);
            tvFindMyPeer.setTextColor(getResources().getColor(R.color.find_text_color));
            tvFindLabelManagement.setTextColor(getResources().getColor(R.color.find_text_select));
        }
        // 清除列表
        findExList.removeAllViews();
    }

    private void bindAddPopupViews(View view) {
        selectAllView = (TextView) view.findViewById(R.id.select_all);
        selectPaidView = (TextView) view.findViewById(R.id.select_paid);
        selectOrderView = (TextView) view.findViewById(R.id.select_order);
    }

    /**
     * Builds a new 120dp-wide popup on each call and anchors it at the toolbar's bottom edge.
     * Setting a background drawable together with outside-touchable and focusable lets a tap
     * outside close it. The "all" entry is hidden, and the other two entries route through onClick
     * to select_paid and select_order.
     */
    private void showAddPopup() {
        // 一个自定义的布局，作为显示的内容
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.pop_historical_message, null);
        bindAddPopupViews(contentView);
        selectAllView.setVisibility(View.GONE);
        selectPaidView.setText("添加好友");
        selectOrderView.setText("发现订阅");
        selectPaidView.setOnClickListener(this);
        selectOrderView.setOnClickListener(this);

        addPopup = new PopupWindow(contentView, (int) DvViewUtil.dip2px(getActivity(), 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.no_color));
        addPopup.setBackgroundDrawable(dw);
        addPopup.setOutsideTouchable(true);
        addPopup.setFocusable(true);
        contentView.measure(0, 0); // 测量内容视图
        // 弹窗显示在标题栏下方
        int[] location = new int[2];
        toolbar.getLocationOnScreen(location);
        addPopup.showAtLocation(toolbar, Gravity.NO_GRAVITY, DvAppUtil.getDisplayMetrics(getActivity()).widthPixels, location[1] + toolbar.getHeight());
    }

    private void bindLabelPopupViews(View view) {
        tagGroupLayout = (FlowLayout) view.findViewById(R.id.tag_group_large);
        okButton = (Button) view.findViewById(R.id.btn_is_OK);
        noButton = (Button) view.findViewById(R.id.btn_is_no);
        newBtnLayout = (LinearLayout) view.findViewById(R.id.ly_new_btn);
        bottomBtnLayout = (LinearLayout) view.findViewById(R.id.ly_bottom_btn);
        knowButton = (Button) view.findViewById(R.id.btn_i_know);
        newButton = (Button) view.findViewById(R.id.btn_new);
    }

    /**
     * Tapping a check box toggles both its checked state and its entry in selectedLabels under the
     * label's index. For example, ticking index 2 puts it, size 1, and the button is enabled.
     * Unticking removes it, size 0, and the button goes grey and unclickable again.
     */
    private CheckedTextView createLabelCheckBox(final Label label, final int index) {
        final CheckedTextView checkBox = (CheckedTextView) getActivity().getLayoutInflater().inflate(R.layout.view_label_showbox, null);
        checkBox.setText(DvStrUtil.parseEmpty(label.getName()));
        checkBox.setChecked(false);
        checkBox.setLayoutParams(labelLayoutParams);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
                if (selectedLabels.get(index) == null) {
                    selectedLabels.put(index, label);
                } else {
                    selectedLabels.remove(index);
                }
                if (selectedLabels.size() <= 0) {
                    if (okButton.isClickable()) {
                        okButton.setBackgroundResource(R.drawable.shape_gray);
                        okButton.setClickable(false);
                    }
                } else {
                    if (!okButton.isClickable()) {
                        okButton.setBackgroundResource(R.drawable.shape_login);
                        okButton.setClickable(true);
                    }
                }
            }
        });
        return checkBox;
    }

    /**
     * The popup is created without a size; showLabelPopup sets its size with update. Not
     * focusable, and with touch modal off, touches outside it still reach the fragment's views.
     * onDismiss slides the tab bar back.
     */
    private void initLabelPopup() {
        // 一个自定义的布局，作为显示的内容
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.pop_find_label, null);
        bindLabelPopupViews(contentView);
        labelLayoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, (int) DvViewUtil.dip2px(getActivity(), 28));
        int margin = (int) DvViewUtil.dip2px(getActivity(), 2);
        labelLayoutParams.setMargins(margin, margin, margin, margin);
        okButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        labelPopup = new PopupWindow(contentView);
        labelPopup.setFocusable(false);
        labelPopup.setOnDismissListener(this);
        setTouchModal(labelPopup, false);
    }

    /**
     * Calls PopupWindow's setTouchModal by reflection, since it is not public API. If the lookup
     * or call fails, the stack trace is printed and the popup keeps its default behaviour.
     */
    public static void setTouchModal(PopupWindow popup, boolean touchable) {
        if (popup != null) {
            try {
                Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
                method.setAccessible(true);
                method.invoke(popup, touchable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the action path to the base URL and posts it. Replies return to this fragment's
     * onSuccess2, onMessage or onException with the same request code.
     */
    protected void requestApi(int requestCode, RequestParams params, String action) {
        HttpRequest.postJson("http://service.example/" + action, params, requestCode, this);
    }

    @Override
    public void onSuccess2(JSONObject resJson, int requestCode) {
        super.onSuccess2(resJson, requestCode);
        dismissProgress();
        // requestCodeC replies carry the patient list as a JSON string in Data.ItemList, which
        // Gson turns into Fans objects; a missing key ends in the JSONException log.
        switch (requestCode) {
            case requestCodeB:
                try {

                    if (false) {
                        throw new JSONException("RuntimeException");
                    }
                    dismissProgress();
                } catch (JSONException e) {
                    DvLog.e(DiscoverFragment.class, e);
                }
                break;
            case requestCodeC:
                try {
                    JSONObject data = resJson.getJSONObject("Data");
                    ArrayList<Fans> dataList = GsonUtils.jsonDeserializer(data.getString("ItemList"), new TypeToken<ArrayList<Fans>>() {

                    });
                    showPatientList(dataList);

                } catch (JSONException e) {
                    DvLog.e(DiscoverFragment.class, e);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onMessage(String msg, JSONObject resJson, int requestCode) {
        super.onMessage(msg, resJson, requestCode);
        Utils.showToast(msg);
    }

    @Override
    public void onException(Exception error, JSONObject resJson, int requestCode) {
        super.onException(error, resJson, requestCode);
        dismissProgress();
        switch (requestCode) {
            default:
                break;
        }
    }

    /**
     * Runs for every dismissal of the label popup, so the tab bar always slides back to where it
     * started.
     */
    @Override
    public void onDismiss() {
        resetMoveView();
    }


    /**
     * 标签加载回调
     *
     * @param labelObjects
     */
    @Override
    public void onSuccess(ArrayList<Label> labelObjects) {
        dismissProgress();
        labels = labelObjects;
        if (isPatientMode) {
            if (labels != null && !labels.isEmpty()) {
                initSelectedLabels();
                newBtnLayout.setVisibility(View.GONE);
                bottomBtnLayout.setVisibility(View.VISIBLE);
                tagGroupLayout.removeAllViews();
                for (int i = 0, size = labels.size(); i < size; i++) { // 标签弹窗
                    final CheckedTextView checkBox = createLabelCheckBox(labels.get(i), i);
                    tagGroupLayout.addView(checkBox);
                }
            } else {
                tagGroupLayout.removeAllViews();
                newBtnLayout.setVisibility(View.VISIBLE);
                bottomBtnLayout.setVisibility(View.GONE);

            }
            selectedLabels.clear();

        } else { // 有标签的列表
            showLabelList(labels);
        }

    }

    /**
     * With a null list, nothing on screen changes, because the new empty list only replaces the
     * local parameter. Otherwise it resets the checked-view list, shows the label count, and
     * rebuilds one row per label in list order, so child i of findExList is labels.get(i).
     */
    private void showLabelList(ArrayList<Label> labels) {
        if (labels == null) {
            labels = new ArrayList<Label>();
        } else {
            if (checkedLabelViews == null) {
                checkedLabelViews = new ArrayList<CheckedTextView>();
            } else {
                checkedLabelViews.clear();
            }
            tvHasLabel.setVisibility(View.VISIBLE);
            tvHasLabel.setText(String.format(getResources().getString(R.string.has_label), labels.size()));
            if (findExList.getChildCount() != 0) {
                findExList.removeAllViews();
            }
            for (int i = 0; i < labels.size(); i++) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.adapter_find_ex_group, null);
                bindLabelItem(view, labels.get(i), i);
                findExList.addView(view);
            }
        }
    }

    /**
     * 患者列表加载回调
     *
     * @param dataList
     */
    private void showPatientList(ArrayList<Fans> dataList) {

        // Reuses the tagged list if it is already in findExList; otherwise it creates or fetches
        // the single instance, binds the adapter and appends it. The count line and the adapter
        // contents are then replaced with dataList.
        if (findExList.findViewWithTag(patientViewTag) != null) {
            if (patientAdapter == null) {
                initPatientAdapter();
            }
            patientListView.setTag(patientViewTag);
        } else {
            patientListView = getPatientListView();
            initPatientAdapter();
            patientListView.setTag(patientViewTag);
            findExList.addView(patientListView);
        }
        patientListView.setBackgroundColor(getResources().getColor(R.color.white));
        tvHasLabel.setVisibility(View.VISIBLE);
        tvHasLabel.setText(String.format(getResources().getString(R.string.has_patient), dataList.size()));
        patientAdapter.getDataList().clear();
        patientAdapter.getDataList().addAll(dataList);
        patientAdapter.notifyDataSetChanged();
    }


    @Override
    public void onSuccess(ArrayList<Fans> dataList, int currentPage, int total) {
        dismissProgress();
        if (dataList == null || dataList.isEmpty()) {
            if (findExList.findViewWithTag(patientViewTag) != null) {
                findExList.removeView(findExList.findViewWithTag(patientViewTag));
            }

            if (isPatientMode) {
                patientListView.setBackgroundColor(getResources().getColor(R.color.white));
                tvHasLabel.setVisibility(View.VISIBLE);
                tvHasLabel.setText(String.format(getResources().getString(R.string.has_patient), dataList == null ? 0 : dataList.size()));
            } else {
                patientListView.setBackgroundColor(getResources().getColor(R.color.white));
            }
        } else {
            if (findExList.findViewWithTag(patientViewTag) != null) {
                if (isPatientMode) {
                    if (patientAdapter == null) {
                        initPatientAdapter();
                    }
                    patientListView.setTag(patientViewTag);
                    tvHasLabel.setText(String.format(getResources().getString(R.string.has_patient), dataList == null ? 0 : dataList.size()));
                } else { // 清
                    findExList.removeView(findExList.findViewWithTag(patientViewTag));
                    patientListView = getPatientListView();
                    if (patientAdapter == null) {
                        initPatientAdapter();
                    }
                    // getPatientListView returns the same instance just stored in patientListView,
                    // so this adds the view whose tag is set next.
                    findExList.addView(getPatientListView(), selectedLabelIndex + 1);
                    patientListView.setTag(patientViewTag);
                }
            } else {
                patientListView = getPatientListView();
                initPatientAdapter();
                patientListView.setTag(patientViewTag);
                if (isPatientMode) {
                    if (findExList.getChildCount() != 0) {
                        findExList.removeAllViews();
                    }
                    findExList.addView(patientListView);
                    tvHasLabel.setText(String.format(getResources().getString(R.string.has_patient), dataList == null ? 0 : dataList.size()));
                } else {
                    findExList.addView(getPatientListView(), selectedLabelIndex + 1);
                }
            }
            patientAdapter.getDataList().clear();
            patientAdapter.getDataList().addAll(dataList);
            patientAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Height for a list of size rows: 35dp per row plus 5dp. For example, 4 rows give 145dp,
     * converted to pixels.
     */
    private LinearLayout.LayoutParams createListLayoutParams(int size) {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DvViewUtil.dip2px(getActivity(), 35) * size + DvViewUtil.dip2px(getActivity(), 5)));
    }

    /**
     * Builds the adapter only once and attaches it to the current list view. Since the list view
     * is never replaced after its first inflation, later calls leave that binding unchanged.
     */
    public void initPatientAdapter() {
        if (patientAdapter == null) {
            patientAdapter = new ListViewDataAdapter<Fans>(new ViewHolderCreator<Fans>() {
                @Override
                public ViewHolderBase<Fans> createViewHolder() {
                    return new PatientUserAdapter();
                }
            });
            patientListView.setAdapter(patientAdapter);
            patientListView.setOnItemLongClickListener(this);
            patientListView.setOnItemClickListener(this);
        }
    }

    /**
     * Inflates the list once and registers this fragment as its scroll listener; every later call
     * returns that same view. The check, lock and second check mean only one inflation can happen.
     */
    public AutoHightListView getPatientListView() {
        if (patientListView == null) {
            synchronized (DiscoverFragment.class) {
                if (patientListView == null) {
                    patientListView = (AutoHightListView) getActivity().getLayoutInflater().inflate(R.layout.view_auto_list, null);
                    patientListView.setOnScrollListener(this);
                }

            }
        }
        return patientListView;
    }


    @Override
    public void onError2(String msg) {
        Utils.showToast(msg);
        dismissProgress();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (isPatientMode) { // 患者列表
            showPatientActions(position);
        } else { // 有标签的患者列表
            showLabelActions(position);
        }
        return true;
    }

    private void showLabelActions(final int position) {
        new DvActionSheet(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem(getResources().getString(R.string.label), DvActionSheet.SheetItemColor.Black, new DvActionSheet.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Each action reads the patient from the adapter's data list at the long-pressed
                // position when the item is chosen.
                startActivityForResult(new Intent(getActivity(), EditLabelActivity.class).putExtra("id", patientAdapter.getDataList().get(position).UserId), labelRequestCode);
            }
        }).addSheetItem(getResources().getString(R.string.add_mark), DvActionSheet.SheetItemColor.Black, new DvActionSheet.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(getActivity(), AddDoctorMark.class);
                intent.putExtra("userId", patientAdapter.getDataList().get(position).UserId);
                intent.putExtra("noteName", Utils.getNoteNameOrDefault(patientAdapter.getDataList().get(position).UserId, patientAdapter.getDataList().get(position).getNickName()));
                startActivityForResult(intent, labelRequestCode);
            }
        }).addSheetItem(getResources().getString(R.string.delete_from_label), DvActionSheet.SheetItemColor.Black, new DvActionSheet.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                deletePatientFromLabel(position);
            }
        }).addSheetItem(getResources().getString(R.string.delete_Patient), DvActionSheet.SheetItemColor.Red, new DvActionSheet.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                showConfirmDialog(getResources().getString(R.string.delete_Patient_msg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAttention(position);
                    }
                });
            }
        }).show();
    }

    private void showPatientActions(final int position) {
        new DvActionSheet(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem(getResources().getString(R.string.label), DvActionSheet.SheetItemColor.Black, new DvActionSheet.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                startActivityForResult(new Intent(getActivity(), EditLabelActivity.class).putExtra("id", patientAdapter.getDataList().get(position).UserId), labelRequestCode);
            }
        }).addSheetItem(getResources().getString(R.string.add_mark), DvActionSheet.SheetItemColor.Black, new DvActionSheet.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(getActivity(), AddDoctorMark.class);
                intent.putExtra("userId", patientAdapter.getDataList().get(position).UserId);
                intent.putExtra("noteName", Utils.getNoteNameOrDefault(patientAdapter.getDataList().get(position).UserId, patientAdapter.getDataList().get(position).getNickName()));
                startActivityForResult(intent, labelRequestCode);
            }
        }).addSheetItem(getResources().getString(R.string.delete_Patient), DvActionSheet.SheetItemColor.Red, new DvActionSheet.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                showConfirmDialog(getResources().getString(R.string.delete_Patient_msg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAttention(position);
                    }
                });
            }
        }).show();
    }

    /**
     * Removes the list view before the request, then posts the patient's Id with isAccept 0. On
     * success it removes the row and reloads the active tab; request code 38 is not checked by
     * this listener.
     */
    private void removeAttention(final int position) {
        showProgress();
        RequestParams params = new RequestParams();
        if (findExList.findViewWithTag(patientViewTag) != null) {
            findExList.removeView(findExList.findViewWithTag(patientViewTag));
        }
        params.put("attionId", patientAdapter.getDataList().get(position).Id);
        params.put("isAccept", 0);
        HttpRequest.postJson("http://service.example//ApiDoctor/SetMMBeMyAttention", params, 38, new SimpRequestListener<JSONObject>() {
            @Override
            public void onSuccess2(JSONObject resJson, int requestCode) {
                super.onSuccess2(resJson, requestCode);
                dismissProgress();
                // 重新布局患者列表
                removePatientRow(position);
                refreshMode();
            }

            @Override
            public void onException(Exception error, JSONObject resJson, int requestCode) {
                super.onException(error, resJson, requestCode);
                dismissProgress();
            }

            @Override
            public void onMessage(String message, JSONObject resJson, int requestCode) {
                super.onMessage(message, resJson, requestCode);
                Utils.showToast(message);
            }
        });
    }

    private void deletePatientFromLabel(final int position) {
        // Uses the label whose row was last tapped (selectedLabelIndex). On success it lowers that
        // label's count by one locally and rebuilds the label rows, which also removes the
        // expanded patient list.
        showProgress();
        RequestParams params = new RequestParams();
        params.put("labelId", labels.get(selectedLabelIndex).getId());
        params.put("attentionId", patientAdapter.getDataList().get(position).Id);
        HttpRequest.postJson("http://service.example//ApiDoctor/DeletePatientLabel", params, 39, new SimpRequestListener<JSONObject>() {
            @Override
            public void onSuccess2(JSONObject resJson, int requestCode) {
                super.onSuccess2(resJson, requestCode);
                dismissProgress();
                // 重新布局患者列表
                removePatientRow(position);
                labels.get(selectedLabelIndex).setTotalCount(labels.get(selectedLabelIndex).getTotalCount() - 1);
                showLabelList(labels);
            }

            @Override
            public void onException(Exception error, JSONObject resJson, int requestCode) {
                super.onException(error, resJson, requestCode);
                dismissProgress();
            }

            @Override
            public void onMessage(String message, JSONObject resJson, int requestCode) {
                super.onMessage(message, resJson, requestCode);
                Utils.showToast(message);

            }

        });
    }

    /**
     * When the last row is removed, the whole list view is taken out while its data stays as it
     * was. Otherwise the row is removed and the list height shrinks to fit; for example, 3 rows
     * become 2 at 75dp.
     */
    private void removePatientRow(int position) {
        if (patientAdapter.getDataList().size() - 1 == 0) {
            findExList.removeView(patientListView);
        } else {
            patientAdapter.getDataList().remove(position);
            patientAdapter.notifyDataSetChanged();
            patientListView.setLayoutParams(createListLayoutParams(patientAdapter.getDataList().size()));
        }
    }

    private void deleteLabel(Label label) {
        // On success the label rows are reloaded from LabelMod, so the deleted label disappears.
        showProgress();
        RequestParams params = new RequestParams();
        params.put("labelId", label.getId());
        HttpRequest.postJson("http://service.example//ApiDoctor/DeleteLabel", params, 39, new SimpRequestListener<JSONObject>() {
            @Override
            public void onSuccess2(JSONObject resJson, int requestCode) {
                super.onSuccess2(resJson, requestCode);
                dismissProgress();
                // 重新布局标签
                LabelMod.getInstance().loadLabels(DiscoverFragment.this, true);
            }

            @Override
            public void onException(Exception error, JSONObject resJson, int requestCode) {
                super.onException(error, resJson, requestCode);
                dismissProgress();
            }

            @Override
            public void onMessage(String message, JSONObject resJson, int requestCode) {
                super.onMessage(message, resJson, requestCode);
                Utils.showToast(message);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the inquiry screen for the tapped patient, using the Fans object that the adapter
        // holds at that position.
        Fans doctor = patientAdapter.getItem(position);
        InquiryActivity.startAtFirstTab(getActivity(), null, doctor.getUserId(), doctor.getUserName(), doctor.getUserHead(), 3,null);
    }

    private void showConfirmDialog(String msg, View.OnClickListener confirmCallback) {
        // Only the confirm button runs a callback; the cancel listener is empty.
        DvDialog.UIAlter(getActivity(), "温馨提示", msg, "确定", confirmCallback, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Acts only when the list is not VISIBLE. With 1 or more than 2 children it scrolls the
        // outer view to 32 px; with exactly 2 children it does nothing.
        if (view.getVisibility() != View.VISIBLE) {
            int count = view.getChildCount();
            if (count > 0 && count < 2) {
                findSlViwe.getRefreshableView().smoothScrollTo(0, 32);
            } else if (count > 2) {
                findSlViwe.getRefreshableView().smoothScrollTo(0, 32);

            }
        }

    }


    /**
     * Returns true only when the label popup was showing and this call dismissed it.
     */
    public boolean hidePopupIfShowing() {
        boolean isShowing = false;
        if (labelPopup != null && labelPopup.isShowing()) {
            labelPopup.dismiss();
            isShowing = true;
        }
        return isShowing;
    }

}
