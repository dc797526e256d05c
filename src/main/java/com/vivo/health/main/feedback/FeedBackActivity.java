/*
 * Builds a feedback form as a RecyclerView of model rows and handles EventBus events, delivered on
 * the main thread, whose payloads are those same model types: typing, picking, previewing or
 * deleting images, opening the type dialog, toggling log consent and submitting. The handlers read
 * rows by fixed adapter index, so the order rows are added in initView must match those indices.
 * The description and picked images are kept in fields. On submit the description and contact go
 * through FeedBackDataSource, then the image paths go to FileZipUploaderHelper, and a busy flag
 * blocks a second submit until the first reports back.
 */
package com.vivo.health.main.feedback;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.vivo.fileupload.upload.FileUploader;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.network.exception.VException;
import com.vivo.framework.recycleview.multitype.MultiTypeAdapter;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.GlideEngine;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.framework.widgets.dialog.SingleChoiceDialog;
import com.vivo.health.main.R;
import com.vivo.health.main.R2;
import com.vivo.health.main.feedback.model.ContactMethod;
import com.vivo.health.main.feedback.model.DeleteImg;
import com.vivo.health.main.feedback.model.FeedBackBlankSpace;
import com.vivo.health.main.feedback.model.FeedBackImgPhoto;
import com.vivo.health.main.feedback.model.FeedBackImgRes;
import com.vivo.health.main.feedback.model.FeedBackLog;
import com.vivo.health.main.feedback.model.PreviewImg;
import com.vivo.health.main.feedback.model.QuestionDescription;
import com.vivo.health.main.feedback.model.QuestionType;
import com.vivo.health.main.feedback.model.Submit;
import com.vivo.health.main.feedback.network.FeedBackDataSource;
import com.vivo.health.main.feedback.network.FeedBackResponse;
import com.vivo.health.main.feedback.network.FileZipUploaderHelper;
import com.vivo.health.main.feedback.viewbinders.ContactMethodViewBinder;
import com.vivo.health.main.feedback.viewbinders.FeedBackBlankSpaceViewBinder;
import com.vivo.health.main.feedback.viewbinders.FeedBackImgResViewBinder;
import com.vivo.health.main.feedback.viewbinders.FeedBackLogViewBinder;
import com.vivo.health.main.feedback.viewbinders.QuestionDescViewBinder;
import com.vivo.health.main.feedback.viewbinders.SubmitViewBinder;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this ARouter path so other modules can open the screen by path instead of by
 * class.
 */
@Route(path = "/main/feedback")
public class FeedBackActivity extends BaseActivity {

    /**
     * Bound by ButterKnife from the layout; initView attaches the layout manager and adapter to
     * it.
     */
    @BindView(R2.id.rv_container)
    RecyclerView rvContainer;

    LinearLayoutManager layoutManager;
    /**
     * Holds the row models; the event handlers below cast its items by position, so an index
     * change here breaks every cast.
     */
    MultiTypeAdapter adapter;
    /**
     * Question-type chooser, built in initView and released in onDestroy.
     */
    SingleChoiceDialog dialog;

    /**
     * Module id given to FileUploader in init, before any upload can start.
     */
    public static final int LOG_MODULE_ID = 3800;

    /**
     * Images chosen in the picker: passed back as the preselection when the picker reopens, used
     * for preview, and turned into upload paths on submit; onActivityResult replaces it with a new
     * list.
     */
    List<LocalMedia> list = new ArrayList<>();

    /**
     * Latest description text from the QuestionDescription event; null until the first event,
     * which the length checks treat as empty.
     */
    String desc;

    @Override
    public int getLayoutId() {
        return R.layout.devices_activity_feed_back;
    }

    /**
     * Decides whether the log-consent row is added and its binder registered, which moves the
     * Submit row from index 3 to index 4.
     */
    private boolean isDevicesDefault = false;
    @Override
    public void init() {
        // The uploader gets its module id before the view is built, so it is set up by the time
        // submit runs.
        FileUploader.getInstance().init(getApplication(), LOG_MODULE_ID);
        initTitleBar();
        initView();
        // Reset on each init so the instance starts with no device connected and no submit
        // pending.
        mDeviceConnected = false;
        mSubmitDoing = false;
        TrackerUtil.onSingleEvent("A89|108|1|7", null);
    }

    private void initTitleBar() {
        // Captured for the anonymous listener; tapping the back icon just finishes the activity.
        final FeedBackActivity self = this;
        newTitleBarBuilder()
                .setTitle(R.string.feedback)
                .setLeftIcon(R.drawable.lib_back)
                .setBackgroundColor(R.color.white)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       self.finish();
                    }
                })
                .apply(true);
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new MultiTypeAdapter();
        // Binders are registered before rows are added and the data refresh runs, so every row
        // class has a binder when the list is first bound.
        registerViewBinder();
        rvContainer.setLayoutManager(layoutManager);
        // Change animations are turned off right after, so the frequent notifyItemChanged calls
        // from typing and image edits redraw rows in place instead of cross-fading.
        rvContainer.setAdapter(adapter);
        ((SimpleItemAnimator) rvContainer.getItemAnimator()).setSupportsChangeAnimations(false);
        String defaultType = mDeviceConnected
                ? getResources().getString(R.string.devices_feed_back_type_watch)
                : getResources().getString(R.string.devices_feedback_type_app);
        // Row order fixes the indices used below: 0 description, 1 images, 2 contact, then the
        // optional log row at 3, Submit at 3 or 4, and a trailing blank space.
        adapter.add(new QuestionDescription());
        adapter.add(new FeedBackImgRes(list));
        adapter.add(new ContactMethod());
        if (isDevicesDefault) {
            adapter.add(new FeedBackLog());
        }
        adapter.add(new Submit());
        adapter.add(new FeedBackBlankSpace(60));
        adapter.notifyDataSetChanged();

        final FeedBackActivity self = this;
        // This local list of type labels shadows the image field list; it holds only the app label
        // unless the device branch adds the watch label first.
        List<String> list = new ArrayList<>();
        if (isDevicesDefault) {
            if (mDeviceConnected) {
                list.add(getResources().getString(R.string.devices_feed_back_type_watch));
                ((FeedBackLog) adapter.getItems().get(3)).needShow = false;
            } else {
                ((FeedBackLog) adapter.getItems().get(3)).needShow = true;
            }
        }
        list.add(getResources().getString(R.string.devices_feedback_type_app));
        // The callback stores the chosen label in the first row and refreshes every row, since the
        // log row may need to appear or hide.
        dialog = new SingleChoiceDialog(new CommonBaseDialog.DataInfoChange<String>() {
            @Override
            public void onChanged(String type) {
                ((QuestionType) adapter.getItems().get(0)).type = type;
                if (isDevicesDefault) {
                    // A label containing that literal counts as a watch question and hides the log
                    // row; any other label shows it.
                    if (type.contains("手表")) {
                        ((FeedBackLog) adapter.getItems().get(3)).needShow = false;
                    } else {
                        ((FeedBackLog) adapter.getItems().get(3)).needShow = true;
                    }
                }
                self.adapter.notifyDataSetChanged();
            }
        }, R.string.devices_feed_back_type, list);
    }

    /**
     * Each row class added in initView needs a binder here; the log binder is registered only
     * under the same flag that adds its row.
     */
    private void registerViewBinder() {
        adapter.register(QuestionDescription.class, new QuestionDescViewBinder());
        adapter.register(ContactMethod.class, new ContactMethodViewBinder());
        adapter.register(Submit.class, new SubmitViewBinder());
        if (isDevicesDefault) {
            adapter.register(FeedBackLog.class, new FeedBackLogViewBinder());
        }
        adapter.register(FeedBackImgRes.class, new FeedBackImgResViewBinder());
        adapter.register(FeedBackBlankSpace.class, new FeedBackBlankSpaceViewBinder());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedBackImgPhoto imgPhoto) {
        // Opens the gallery for up to four images with the current selection preselected; the
        // picked result comes back through onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(4)
                .selectionMedia(list)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .cutOutQuality(90)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(false)
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .forResult(188);
    }

    /**
     * When true, the watch label is offered in the type list and the log row starts hidden; init
     * resets it to false.
     */
    private boolean mDeviceConnected;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedBackLog log) {
        // Reads the consent state from the row at index 3 and reports it as switch 4 with status 1
        // for agreed or 0 otherwise.
        FeedBackLog feedBackLog = (FeedBackLog) adapter.getItems().get(3);
        Map<String, String> params = new HashMap<>(2);
        params.put("sw_name", "4");
        params.put("sw_status", String.valueOf(feedBackLog.isAgree ? 1 : 0));
        TrackerUtil.onSingleEvent("A89|10027", params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteImg deleteImg) {
        ((FeedBackImgRes) adapter.getItems().get(1)).list.remove(deleteImg.position);
        // Only the image row is redrawn after the image at the event's position is removed from
        // its list, then the submit state is rechecked.
        adapter.notifyItemChanged(1);
        switchSubmitStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionType questionType) {
        // Opens the type dialog with the current type, read from the first row, preselected.
        dialog.show(this, ((QuestionType) adapter.getItems().get(0)).type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionDescription desc) {
        // Keeps the text for submit and toggles the button on every change.
        this.desc = desc.desc;
        switchSubmitStatus();
    }

    private void switchSubmitStatus() {
        // A description needs at least 10 characters: 9 keeps Submit disabled, 10 enables it, and
        // null or empty counts as too short.
        if (TextUtils.isEmpty(desc) || desc.length() < 10) {
            setSubmitEnable(false);
        } else {
            setSubmitEnable(true);
        }
    }

    /**
     * Submit sits at index 4 when the log row is present and at 3 otherwise; only that row is
     * notified, so the rest of the form keeps its state.
     */
    private void setSubmitEnable(boolean b) {
        if (isDevicesDefault) {
            ((Submit) adapter.getItems().get(4)).enable = b;
            adapter.notifyItemChanged(4);
        } else {
            ((Submit) adapter.getItems().get(3)).enable = b;
            adapter.notifyItemChanged(3);
        }
    }

    /**
     * True from the start of a submit until its observer reports success or error; blocks
     * duplicate requests.
     */
    private boolean mSubmitDoing;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Submit submit) {
        Map<String, String> params = new HashMap<>(1);
        params.put("problem", String.valueOf(1));
        TrackerUtil.onSingleEvent("A89|108|2|10", params);
        // Repeats the 10-character rule on tap; too short a text sends a tracking event and a hint
        // toast, and nothing is sent.
        if (TextUtils.isEmpty(desc) || desc.length() < 10) {
            TrackerUtil.onSingleEvent("A89|108|3|7", null);
            ToastUtil.showToast(getResources().getString(R.string.devices_feed_back_desc_tip));
            return;
        }
        // The submitting toast shows before the busy check, so a repeated tap while a submit is
        // pending shows it again but sends nothing.
        ToastUtil.showToast(getResources().getString(R.string.feedback_submit_toast));

        if (mSubmitDoing) {
            return;
        }
        mSubmitDoing = true;
        ContactMethod method = (ContactMethod) adapter.getItems().get(2);
        // The type argument is the fixed app label, and the contact text fills two parameters.
        FeedBackDataSource.submit(getApplicationContext(), desc, getResources().getString(R.string.devices_feedback_type_app), method.contact, method.contact,
                new SingleObserver<FeedBackResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FeedBackResponse feedBackResponse) {
                        // Clears the busy flag and closes the screen once the server accepts the
                        // feedback.
                        mSubmitDoing = false;
                        LogUtils.d("feedback post successful!, progress = " + feedBackResponse.data.solveProgress);
                        ToastUtil.showToast(getResources().getString(R.string.file_upload_successful));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the busy flag lets the user tap submit again to retry.
                        mSubmitDoing = false;
                        LogUtils.d("feedback post failed, msg = " + e.getMessage());
                        // A VException shows the network-off toast only for code -1001 and no
                        // toast for other codes; any other error shows the upload-failed toast.
                        if(e instanceof VException){
                            if(((VException) e).getErrorCode() == -1001L){
                                ToastUtil.showToast(getResources().getString(R.string.error_net_disable));
                            }
                        }else{
                            ToastUtil.showToast(getResources().getString(R.string.file_upload_failed));
                        }
                    }
                });

        List<String> files = new ArrayList<>();

        // Each image contributes its crop path when that is non-empty, otherwise its compressed
        // path; an image with an empty crop path adds its compressed path.
        for (LocalMedia media: list) {
            files.add(TextUtils.isEmpty(media.getCutPath()) ? media.getCompressPath() : media.getCutPath());
        }

        boolean isAgree  = isDevicesDefault ? ((FeedBackLog) adapter.getItems().get(3)).isAgree : true;
        // The image upload starts right after the feedback request is issued, without waiting for
        // its result; with no images picked, an empty list is passed.
        FileZipUploaderHelper.submit(files);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PreviewImg previewImg) {
        // Previews the selected images starting at the tapped position, using the picker's default
        // style.
        PictureSelector.create(this).themeStyle(R.style.picture_default_style)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .openExternalPreview(previewImg.position, list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; a cancelled picker leaves the selection
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The returned list replaces the selection and also becomes the image row's list, so
            // later deletes and previews act on the same list.
            list = PictureSelector.obtainMultipleResult(data);
            ((FeedBackImgRes) adapter.getItems().get(1)).list = list;
            adapter.notifyItemChanged(1);
            switchSubmitStatus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers an activity destroyed before initView created the dialog.
        if (dialog != null) {
            dialog.release();
        }
    }
}
