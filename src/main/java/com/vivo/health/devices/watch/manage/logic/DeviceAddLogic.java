/*
 * Fetches the product catalog from the server, stores each product in the local database, and
 * hands the handler a flat list of category titles, each followed by its products.
 * queryProductList drives the flow. The response is split into single products, each is saved as
 * it passes, and they are collected back into one list. onProductsLoaded reports that list to
 * tracking and groups it with groupProductsByCategory. A nonzero response code or any stream error
 * ends in message code 2, and success sends message code 1 with the grouped list.
 */
package com.vivo.health.devices.watch.manage.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;

import com.vivo.framework.CommonInit;
import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.bean.ProductBean;
import com.vivo.framework.dao.ProductBeanDao;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.GsonTool;
import com.vivo.health.devices.watch.manage.model.ProductInfoModel;
import com.vivo.health.devices.watch.manage.model.ProductTitleModel;
import com.vivo.health.devices.watch.manage.network.DeviceManageApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAddLogic extends BaseLogic {
    public DeviceAddLogic(Context context, Handler handler) {
        super(context, handler);
    }

    public void queryProductList() {
        // The request body is always an empty map.
        final Map<String, Object> req = new HashMap<>();
        NetworkManager.getApiService(DeviceManageApiService.class)
                .queryProductList(req)
                .compose(RxTransformerHelper.observableIO2Main())
                .flatMap((Function<BaseResponseEntity<List<ProductBean>>, ObservableSource<ProductBean>>) response -> {
                    // Code 0 means success. Any other code becomes an error carrying the server
                    // message, so onError runs and no product is saved. If the data list is null,
                    // fromIterable fails, which also ends in onError.
                    if (response.getCode() == 0) {
                        return Observable.fromIterable(response.getData());
                    } else {
                        return Observable.error(new Exception(response.getMsg()));
                    }
                })
                .doOnNext(this::saveProductSafely)
                .toList()
                .subscribe(new SingleObserver<List<ProductBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<ProductBean> value) {
                        onProductsLoaded(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        sendEmptyMessage(2);
                    }
                });
    }

    private void onProductsLoaded(List<ProductBean> beans) {
        // Tracking runs before the grouped list is sent.
        trackProductSeries(beans);

        Message message = Message.obtain();
        message.what = 1;
        message.obj = groupProductsByCategory(beans);
        sendMessage(message);
    }

    /**
     * Any exception from saveProduct is dropped so one bad row cannot fail the whole stream.
     */
    private void saveProductSafely(final ProductBean bean) {
        try {
            saveProduct(bean);
        } catch (Exception ignored) {
        }
    }

    // 上报产品系列埋点
    private void trackProductSeries(List<ProductBean> productBeans) {
        // Every product's series is collected in list order, duplicates kept, and sent as one JSON
        // array string under the "model" key.
        List<String> seriesList = new ArrayList<>();
        for (ProductBean bean : productBeans) {
            seriesList.add(bean.getSeries());
        }
        Map<String, String> params = new HashMap<>();
        params.put("model", GsonTool.toJson(seriesList));
        TrackerUtil.onSingleEvent("A89|10058", params);
    }

    /**
     * 将ProductBean写入本地数据库
     */
    private void saveProduct(ProductBean productBean) {
        if (productBean == null) {
            return;
        }
        // Looks up a stored row with the same product id and copies its primary id onto the bean,
        // so save targets that row rather than adding a second one; with no match the bean keeps
        // its own id.
        List<ProductBean> list = CommonInit.INSTANCE
                .getDaoSession2()
                .getProductBeanDao()
                .queryBuilder()
                .where(ProductBeanDao.Properties.ProductId.eq(productBean.getProductId()))
                .list();
        if (list != null && list.size() > 0) {
            // If several rows share the product id, only the first one's id is reused.
            productBean.setId(list.get(0).getId());
        }
        CommonInit.INSTANCE.getDaoSession2().getProductBeanDao().save(productBean);
    }

    /**
     * 对product列表按照category分组
     */
    private List groupProductsByCategory(List<ProductBean> list) {
        // Builds a raw, mixed list. For each category, in the order it first appears, there is a
        // title entry followed by that category's products in input order. Example: products
        // A(watch), B(band), C(watch) give [title watch, A, C, title band, B].
        List viewModels = new ArrayList();
        ArrayMap<String, List<ProductBean>> group = new ArrayMap<>();
        // ArrayMap does not keep insertion order, so keys records first-seen order separately.
        List<String> keys = new ArrayList<>();
        // 按category key分组
        for (ProductBean bean : list) {
            String key = bean.getCategoryKey();
            List<ProductBean> products = group.get(key);
            if (products == null) {
                products = new ArrayList<>();
                group.put(key, products);
                keys.add(key);
            }
            products.add(bean);
        }

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // category名称
            viewModels.add(new ProductTitleModel(key));

            List<ProductBean> products = group.get(key);
            for (ProductBean bean : products) {
                viewModels.add(new ProductInfoModel(bean));
            }
        }

        return viewModels;
    }
}
