/*
 * Builds a sectioned RecyclerView list of transit cards with a help footer row at the end.
 * setCardList hands the list to arrangeCards, which rewrites it in place. It inserts header rows
 * marked by negative cardType values, moves cards whose status counts as opened to the end of
 * their section, and records the header indexes in three position fields. getItemViewType reads
 * those fields and the list size to choose a card, header or footer row, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills the row and forwards card taps to the
 * OnItemClickListener; the header indexes are only valid for the list as arrangeCards left it.
 */
package com.vivo.pay.buscard.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.pay.base.buscard.http.entities.CardTypeList;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.utils.DefaultBusCardPicUtils;
import com.vivo.pay.buscard.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SupportBusCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexes of the header rows inserted by arrangeCards, with -1 when that section has no
     * header; getItemViewType compares each position against them.
     */
    int recommendTitlePosition = -1;
    int motTitlePosition = -1;
    int mocTitlePosition = -1;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Number of footer rows after the cards. getItemCount adds it, and while it is nonzero
     * getItemViewType treats every position at or past the list size as footer.
     */
    private int bottomItemCount = 1;
    private List<CardTypeList> cardList = new ArrayList<>();

    public SupportBusCardAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference and rearranges it in place, so the caller's list also
     * gains the inserted headers. The list must be non-null and allow add and remove. No change
     * notification is sent here.
     */
    public void setCardList(List<CardTypeList> cardList) {
        this.cardList = cardList;
        arrangeCards(this.cardList);
    }

    /**
     * Adds a row that carries only a sentinel cardType at index, shifting later rows down by one;
     * onBindViewHolder maps -10000, -10002 and -10001 to header texts.
     */
    private void insertCardType(List<CardTypeList> cardList, int index, int cardType) {
        if (null == cardList) {
            return;
        }
        CardTypeList cardTypeList = new CardTypeList();
        cardTypeList.cardType = cardType;
        cardList.add(index, cardTypeList);
    }

    private void arrangeCards(List<CardTypeList> cardList) {

        // First pass: counts entries flagged "1" or "2" for recommendation, notes whether open-now
        // entries of cardType 1 and cardType 2 exist, and remembers the first index of a cardType
        // 2 entry.
        int mOpenedCount = 0;
        boolean mIsRecommend = false;
        int mMotFirstPosition = -1;
        boolean mMocOpened = false;
        boolean mMotOpened = false;
        Logger.d("SupportBusCardAdapter", "推荐 ---> start ");
        for (int i = 0; i < cardList.size(); i++) {
            CardTypeList cardTypeList = cardList.get(i);
            if (null == cardTypeList) {
                continue;
            }
            String isRecommend = cardTypeList.isRecommend;
            // Entries with no isRecommend value belong to no section and are neither counted nor
            // flagged.
            if (TextUtils.isEmpty(isRecommend)) {
                continue;
            }
            if ("1".equals(isRecommend)) {
                mOpenedCount++;
                Logger.d("SupportBusCardAdapter", "获取到推荐开通数据");
                mIsRecommend = true;
            }
            if ("2".equals(isRecommend)) {
                mOpenedCount++;
                Logger.d("SupportBusCardAdapter", "获取到恢复开通数据");
                mIsRecommend = true;
            }
            if ("0".equals(cardTypeList.isRecommend)) {
                int cardType = cardTypeList.cardType;
                if (cardType == 1) {
                    Logger.d("SupportBusCardAdapter", "获取到立即开通-MOC数据");
                    mMocOpened = true;
                } else if (cardType == 2) {
                    if (mMotFirstPosition == -1) {
                        mMotFirstPosition = i;
                    }
                    Logger.d("SupportBusCardAdapter", "获取到立即开通-MOC数据");
                    Logger.d("SupportBusCardAdapter", "获取到立即开通-MOC数据 mMotFirstPosition: " + i);
                    mMotOpened = true;
                }
            }
        }
        Logger.d("SupportBusCardAdapter", "推荐 mRecommendCount: " + mOpenedCount);
        Logger.d("SupportBusCardAdapter", "推荐 mIsRecommend: " + mIsRecommend);
        Logger.d("SupportBusCardAdapter", "推荐 ---> end ");
        Logger.d("SupportBusCardAdapter", "原数据---> start");
        for (int i = 0; i < cardList.size(); i++) {
            if (null == cardList.get(i)) {
                continue;
            }
            Logger.d("SupportBusCardAdapter", "cardName: " + cardList.get(i).cardName + " , cardType : " + cardList.get(i).cardType + " , isRecommend: " + cardList.get(i).isRecommend + " cardStatus" + cardList.get(i).cardStatus);
        }
        Logger.d("SupportBusCardAdapter", "原数据---> end");

        // Header indexes assume the input is ordered with recommended entries first, then cardType
        // 1, then cardType 2, and each insert shifts later indexes by one. Example: [R, R, M1, M2,
        // M2] gives mOpenedCount 2 and mMotFirstPosition 3. The recommend header goes to 0, the
        // cardType 1 header to 2 + 1 = 3, and the cardType 2 header to 3 + 2 = 5, giving [H, R, R,
        // H1, M1, H2, M2, M2].
        int mocTitlePosition = -1;
        int motTitlePosition = -1;
        int recommendTitlePosition = -1;
        if (mIsRecommend) {
            insertCardType(cardList, 0, -10000);
            recommendTitlePosition = 0;
            if (mMocOpened) {
                insertCardType(cardList, mOpenedCount + 1, -10002);
                mocTitlePosition = mOpenedCount + 1;
                if (mMotOpened) {
                    // The offset of 2 covers the recommend header and the cardType 1 header, which
                    // were both inserted before the first cardType 2 row.
                    insertCardType(cardList, mMotFirstPosition + 2, -10001);
                    motTitlePosition = mMotFirstPosition + 2;
                }
            } else if (mMotOpened) {
                // Only the recommend header sits before the first cardType 2 row here, so the
                // offset is 1.
                insertCardType(cardList, mMotFirstPosition + 1, -10001);
                motTitlePosition = mMotFirstPosition + 1;
            }
        } else if (mMocOpened) {
            insertCardType(cardList, 0, -10002);
            mocTitlePosition = 0;
            if (mMotOpened) {
                insertCardType(cardList, mMotFirstPosition + 1, -10001);
                motTitlePosition = mMotFirstPosition + 1;
            }
        } else if (mMotOpened) {
            insertCardType(cardList, 0, -10001);
            motTitlePosition = 0;
        }

        // The fields are set only after all inserts are done, so getItemViewType sees the final
        // indexes.
        this.recommendTitlePosition = recommendTitlePosition;
        this.mocTitlePosition = mocTitlePosition;
        this.motTitlePosition = motTitlePosition;
        // Move already opened cards to the end of each section
        if (motTitlePosition != -1) {
            // Each range lies between two headers or after the last header, so moving cards inside
            // it leaves the header indexes valid. When there is no cardType 1 header,
            // mocTitlePosition is -1 and the first range starts at 0.
            moveOpenedCards(cardList, mocTitlePosition + 1, motTitlePosition - 1);
            moveOpenedCards(cardList, motTitlePosition + 1, cardList.size() - 1);
        } else {
            moveOpenedCards(cardList, mocTitlePosition + 1, cardList.size() - 1);
        }

        Logger.d("SupportBusCardAdapter", "转化后数据---> start");
        for (int i = 0; i < cardList.size(); i++) {
            if (null == cardList.get(i)) {
                continue;
            }
            Logger.d("SupportBusCardAdapter", "cardName: " + cardList.get(i).cardName + " , cardType : " + cardList.get(i).cardType + " , isRecommend: " + cardList.get(i).isRecommend + "cardStatus " + cardList.get(i).cardStatus);
        }
        Logger.d("SupportBusCardAdapter", "转化后数据---> end");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types follow getItemViewType: 1 is a card, 3 a header and 2 the footer; any other
        // value yields null.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_support_bus_card, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_support_bus_card_title, parent, false);
            TitleViewHolder holder = new TitleViewHolder(view);
            return holder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_support_bus_card_bottom, parent, false);
            BottomViewHolder holder = new BottomViewHolder(view);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleViewHolder) {
            if (null == cardList) {
                return;
            }
            final CardTypeList cardTypeList = cardList.get(position);
            if (null == cardTypeList) {
                return;
            }
            // Header rows carry no card data, and only the sentinel cardType chooses the text.
            if (-10000 == cardTypeList.cardType) {
                ((TitleViewHolder) holder).titleView.setText(Utils.getString(context, R.string.recommended_opening));
            } else if (-10002 == cardTypeList.cardType) {
                ((TitleViewHolder) holder).titleView.setText(Utils.getString(context, R.string.moc_card_name));
            } else if (-10001 == cardTypeList.cardType) {
                ((TitleViewHolder) holder).titleView.setText(Utils.getString(context, R.string.mot_card_name));
            }
        } else if (holder instanceof MyViewHolder) {
            if (cardList == null) {
                return;
            }
            final CardTypeList cardTypeList = cardList.get(position);
            if (null == cardTypeList) {
                return;
            }
            ((MyViewHolder) holder).nameView.setText(cardTypeList.cardName);
            ((MyViewHolder) holder).detailsView.setText(cardTypeList.supRange);

            // The placeholder is chosen from the card name while the URL loads, and a fixed
            // reverse-side image is shown if loading fails.
            Glide.with(context).load(cardTypeList.cardPicUrl).placeholder(DefaultBusCardPicUtils.getDefaultPic(context, cardTypeList.cardName)).error(R.drawable.ic_card_default_reverse).into(((MyViewHolder) holder).backgroundImage);
            String isRecommend = cardTypeList.isRecommend;
            String cardStatus = cardTypeList.cardStatus;
            boolean isHaveOpened = false;
            // Status "1", "2" or "4" marks the card as opened and takes precedence over its
            // recommendation flag.
            if (!TextUtils.isEmpty(cardStatus)) {
                if (cardStatus.equals("1") || cardStatus.equals("2") || cardStatus.equals("4")) {
                    isHaveOpened = true;
                    ((MyViewHolder) holder).statusView.setText(Utils.getString(context, R.string.have_opened));
                    ((MyViewHolder) holder).statusView.setTextColor(context.getResources().getColor(R.color.color_AAAAAA));
                    ((MyViewHolder) holder).statusView.setAlpha(0.3f);
                    setStatusDrawable(((MyViewHolder) holder).statusView, R.drawable.ic_list_arrow);
                }
            }
            // Holders are recycled, so text, color, arrow and alpha are all set again here to undo
            // the dimmed opened look from an earlier bind.
            if (!isHaveOpened) {
                if ("1".equals(isRecommend)) {
                    ((MyViewHolder) holder).statusView.setText(Utils.getString(context, R.string.recommended_opening));
                    ((MyViewHolder) holder).statusView.setTextColor(context.getResources().getColor(R.color.color_56CCC3));
                    setStatusDrawable(((MyViewHolder) holder).statusView, R.drawable.ic_list_arrow_green);
                } else if ("2".equals(isRecommend)) {
                    ((MyViewHolder) holder).statusView.setText(Utils.getString(context, R.string.shift_in_opening));
                    ((MyViewHolder) holder).statusView.setTextColor(context.getResources().getColor(R.color.color_56CCC3));
                    setStatusDrawable(((MyViewHolder) holder).statusView, R.drawable.ic_list_arrow_green);
                } else {
                    ((MyViewHolder) holder).statusView.setText(Utils.getString(context, R.string.immediately_opened));
                    ((MyViewHolder) holder).statusView.setTextColor(context.getResources().getColor(R.color.normal_gray_AAAAAA));
                    setStatusDrawable(((MyViewHolder) holder).statusView, R.drawable.ic_list_arrow);
                }
                ((MyViewHolder) holder).statusView.setAlpha(1.0f);
            }

            // The tag view is hidden when the tag is empty, so a recycled row does not keep an old
            // tag.
            String activityTag = cardTypeList.activityTag;
            if (TextUtils.isEmpty(activityTag)) {
                ((MyViewHolder) holder).activityTagView.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).activityTagView.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).activityTagView.setText(activityTag);
            }

            ((MyViewHolder) holder).mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // Reports the position captured when this row was bound, and header rows
                        // count toward it.
                        listener.onItemClick(cardTypeList, position);
                    }
                }
            });
        } else if (holder instanceof BottomViewHolder) {
            ((BottomViewHolder) holder).helpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Utils.isFastClick drops rapid repeated taps before help and feedback is
                    // opened.
                    if (Utils.isFastClick()) {
                        return;
                    }
                    Utils.helpAndFeedback(context);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The footer is counted even when the list is null, so an adapter with no cards still
        // shows the help row.
        return null == cardList ? bottomItemCount : cardList.size() + bottomItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int count = cardList == null ? 0 : cardList.size();
        if (bottomItemCount != 0 && position >= count) {// footer position
            return 2;
        }
        // These indexes come from the last arrangeCards run and stay -1 until a list has been set.
        if (position == recommendTitlePosition
                || position == mocTitlePosition
                || position == motTitlePosition) {
            return 3;
        }
        return 1;
    }

    private void setStatusDrawable(TextView statusView, int drawable) {
        if (context == null || statusView == null) {
            return;
        }
        // The drawable goes into the right-hand slot despite the local name, with its intrinsic
        // size as bounds.
        Drawable leftDrawable = context.getResources().getDrawable(drawable);
        statusView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                leftDrawable, null);
    }

    /**
     * Moves each card with status "1", "2" or "4" between start and end to the tail of that range,
     * keeping the others in order. A moved card is reinserted at end, and end is then lowered so
     * the card is not visited again. Example: [A(opened), B, C] with start 0 and end 2: A is
     * removed and reinserted at index 2, giving [B, C, A]; end becomes 1 and i returns to 0 to
     * check B.
     */
    private void moveOpenedCards(List<CardTypeList> cardList, int start, int end) {
        for (int i = start; i < end; i++) {
            CardTypeList cardTypeList = cardList.get(i);
            if (null == cardTypeList) {
                continue;
            }
            String cardStatus = cardTypeList.cardStatus;
            if (!TextUtils.isEmpty(cardStatus)) {
                if (cardStatus.equals("1") || cardStatus.equals("2") || cardStatus.equals("4")) {
                    cardList.remove(cardTypeList);
                    cardList.add(end, cardTypeList);
                    end--;
                    // the next card has shifted into index i, check it again
                    i--;
                }
            }
        }
    }

    /**
     * Card row holding the image, name, coverage text, status with arrow and optional activity
     * tag; mainLayout receives the tap.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView backgroundImage;
        public TextView nameView;
        public TextView detailsView;
        public TextView statusView;
        public TextView activityTagView;
        public LinearLayout mainLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.layout_main);
            backgroundImage = (ImageView) itemView.findViewById(R.id.iv_buscard_bg);
            nameView = (TextView) itemView.findViewById(R.id.tv_buscard_name);
            activityTagView = (TextView) itemView.findViewById(R.id.tv_activity_tag);
            detailsView = (TextView) itemView.findViewById(R.id.tv_buscard_details);
            statusView = (TextView) itemView.findViewById(R.id.tv_buscard_status);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public TextView helpView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            helpView = (TextView) itemView.findViewById(R.id.tv_help_and_feedback);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CardTypeList cardType, int position);
    }
}
