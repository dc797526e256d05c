/*
 * Lists the products that can be added as new devices and sends a tapped product to the scan
 * screen. init binds the views, reads PAGE_FROM and then asks DeviceAddLogic for the product list.
 * The logic answers through mHandler, and handleMessage fills the adapter on what 1 or shows a
 * network error on what 2. init relies on prepareLogic having created logic already, because it
 * calls queryProductList on it. The list received on what 1 is the same list the adapter shows, so
 * tap positions from ProductViewBinder index straight into products.
 */
package com.vivo.health.devices.watch.manage;

import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.recycleview.multitype.MultiTypeAdapter;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.manage.holder.ProductTitleBinder;
import com.vivo.health.devices.watch.manage.holder.ProductViewBinder;
import com.vivo.health.devices.watch.manage.logic.DeviceAddLogic;
import com.vivo.health.devices.watch.manage.model.ProductInfoModel;
import com.vivo.health.devices.watch.manage.model.ProductTitleModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 添加设备列表
 */
@Route(path = "/devices/manage/add")
public class DeviceAddActivity extends BaseActivity implements ProductViewBinder.OnNewDeviceAddedListener {


    /**
     * Stays 1 when the launch carries no PAGE_FROM extra; DeviceManageActivity opens this page
     * with 2. The value is sent with the page-view trace event at the end of init.
     */
    @Autowired(name = "PAGE_FROM")
    int pageFrom = 1;




    @BindView(R2.id.rv_device_add)
    RecyclerView mProductRecycler;


    @BindView(R2.id.tv_device_add_empty)
    TextView mEmptyView;

    @BindView(R2.id.loadingView)
    LoadingView loadingView;


    MultiTypeAdapter adapter;

    /**
     * Holds the last list delivered on what 1 and stays null until then; its items go to the
     * adapter unchanged, so they must be of the two types registered in initAdapter.
     */
    List products;

    DeviceAddLogic logic;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add;
    }

    @Override
    public void init() {
        super.init();
        // Must run before pageFrom is read below; it replaces the default only when the Intent has
        // the extra.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initImmersionbar(R.color.white);
        newTitleBarBuilder().setLeftText(R.string.device_add)
                .setLeftIcon(R.drawable.lib_back)
                .setBackgroundColor(R.color.white)
                .setLeftClickListener((v) -> onBackClick(v))
                .build(true);

        // The adapter is created and given its binders before the recycler is handed it.
        adapter = new MultiTypeAdapter();
        initAdapter();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mProductRecycler.setLayoutManager(manager);
        mProductRecycler.setItemAnimator(new DefaultItemAnimator());
        mProductRecycler.setAdapter(adapter);

        // Retry from the loading view reruns the same query as startup.
        loadingView.setOnLoadingListener(() -> reloadProducts());
        loadingView.setCanReload(true);
        loadingView.showLoading();

        // The result comes back later through mHandler into handleMessage, not as a return value.
        logic.queryProductList();
        Map<String, String> params = new HashMap<>();
        // Example: pageFrom 2 is sent as the string "2".
        params.put("page_from", String.valueOf(pageFrom));
        TrackerUtil.onTraceEvent("A89|40|1|7", params);
    }

    private void onBackClick(View v) {
        this.finish();
    }

    private void reloadProducts() {
        logic.queryProductList();
    }

    private void initAdapter() {
        ProductViewBinder binder = new ProductViewBinder();
        adapter.register(ProductInfoModel.class, binder);
        // Tap callbacks from product rows come back to onNewDeviceAdded.
        binder.setNewDeviceAddedListener(this);

        ProductTitleBinder title = new ProductTitleBinder();
        adapter.register(ProductTitleModel.class, title);
    }

    @Override
    public void prepareLogic() {
        super.prepareLogic();
        // Passing mHandler is how the logic's results reach handleMessage.
        logic = new DeviceAddLogic(this, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                products = (List) msg.obj;

                // Clears before both branches so a null or empty result leaves no stale rows.
                adapter.clear();
                if (null != products && products.size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                    mProductRecycler.setVisibility(View.VISIBLE);
                    adapter.addAll(products);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    mProductRecycler.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }

                // Runs in both branches, so the loading view is hidden whether or not products
                // were found.
                loadingView.hideAll();
                break;
            case 2:
                // The list is left as it was; the retry callback set in init calls reloadProducts.
                loadingView.showNetworkError();
                break;
            default:
                break;
        }
        // Every message, including 1 and 2, still reaches the base handler.
        return super.handleMessage(msg);
    }


    @Override
    public void onNewDeviceAdded(int position) {
        // With Bluetooth off, the user is prompted and nothing navigates.
        if (!OnlineDeviceManager.isBluetoothEnabled()) {
            DialogManager.showBluetoothBottomDialog(this, R.string.tips_device_bluetooth_open, R.string.tips_device_bluetooth_request);
            return;
        }
        // Title rows are ignored. For a product row, its inner product goes to /devices/scan under
        // the key "product", and this page then closes.
        if (products.get(position) instanceof ProductInfoModel) {
            final ProductInfoModel product = (ProductInfoModel) products.get(position);
            if (product == null) {
                finish();
            }
            ARouter.getInstance().build("/devices/scan").withSerializable("product", product.getProduct()).navigation();
            finish();
        }
    }

}
