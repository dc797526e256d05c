/*
 * Shows a card of user skills whose only behaviour is a click on its image. That click records a
 * tracking event with code 8 and posts a RunningPrepareEvent(2) on the default EventBus for any
 * subscriber to handle. The listener is set once when the holder is created. bindCard has an empty
 * body, so binding an item changes nothing and every card looks like the inflated layout.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.main.R;
import com.vivo.health.main.eventbus.RunningPrepareEvent;
import com.vivo.health.main.model.UserSkillsCard;
import com.vivo.health.main.tracker.constant.MainDataTrack;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户技能栏
 */
public class UserSkillsViewBinder extends ItemViewBinder<UserSkillsCard, UserSkillsViewBinder.ViewHolder>{
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserSkillsCard item) {
        bindCard(holder, item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View view = inflater.inflate(R.layout.recycle_item_user_skills, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // The listener uses no item data, so setting it once here covers every item this holder is
        // later bound to.
        holder.userSkillImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainDataTrack.trackOverViewClick(8);
                EventBus.getDefault().post(new RunningPrepareEvent(2));
            }
        });
        return holder;
    }

    /**
     * An empty body means the UserSkillsCard's contents never reach the views.
     */
    protected void bindCard(@NonNull ViewHolder viewHolder, @NonNull UserSkillsCard card) {

    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.vivo.health.main.R.id.iv_user_skill)
        ImageView userSkillImg;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
