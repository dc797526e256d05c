/*
 * Data holders for the home overview banner list: BannerListBean carries a public list of
 * BannerBean entries and implements ITouchBean and IObserverBean, and each BannerBean copies its
 * id, name, image, deeplink and H5 link from a BannerModel.
 */
package com.vivo.health.main.home.overview.model;

import com.vivo.health.main.home.overview.api.model.BannerModel;
import com.vivo.health.main.home.overview.viewbinder.model.IObserverBean;
import com.vivo.health.main.home.overview.viewbinder.model.ITouchBean;

import java.util.List;

public class BannerListBean implements ITouchBean, IObserverBean {
    public List<BannerBean> banners;

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }

    public static class BannerBean {
        public long id;

        public String name;

        public String image;

        public String deeplink;

        public String h5Link;

        public BannerBean() {
        }

        public String getImage() {
            return image;
        }

        /**
         * A null model leaves the defaults in place: id 0 and every string null.
         */
        public BannerBean(BannerModel bean) {
            if (bean != null) {
                this.id = bean.getId();
                this.name = bean.getName();
                this.image = bean.getImage();
                this.deeplink = bean.getDeeplink();
                this.h5Link = bean.getH5link();
            }
        }
    }

}
