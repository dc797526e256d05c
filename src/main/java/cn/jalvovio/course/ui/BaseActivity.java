package cn.jalvovio.course.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The course screens' base: onCreate shows getLayoutId(), then runs findViews, setListener and
 * initData in that order. Screens take their views' clicks in onClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();
        setListener();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void findViews();

    public abstract void setListener();

    public abstract void initData();
}
