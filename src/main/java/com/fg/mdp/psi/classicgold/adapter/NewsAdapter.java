/*
 * Shows notification items (order matches, news and price alerts) in a RecyclerView, newest first,
 * with one layout for read items and another for unread ones. The list is sorted when the adapter
 * is built and on UpdateNews. getItemViewType decides read state from NotiRead or the click flag
 * stored by ShareOnclickNoti, and onCreateViewHolder picks the layout from that. Binding fills the
 * row by item type and attaches a click handler that records the click, adds the ID and read flag
 * to RawData and passes RawData to GoldSpotActivity.PerformGCMTask. Info and clicked are scratch
 * fields overwritten on every type or bind call.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.activity.GoldSpotActivity;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.notification.GCMAlert;
import com.fg.mdp.psi.classicgold.notification.GCMData;
import com.fg.mdp.psi.classicgold.notification.GCMNews;
import com.fg.mdp.psi.classicgold.notification.GCMOrderMatch;
import com.fg.mdp.psi.classicgold.utils.ShareOnclickNoti;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MainViewHolder> {
    private static final int CLICKED = 0;
    private static final int NO_CLICK = 1;
    private ArrayList<GCMData> mList = new ArrayList<>();
    private Context mContext;
    private OnCardClickListner onCardClickListner;
    private GCMData Info;
    private boolean clicked = false;
    /**
     * The passed list is sorted in place and kept as the data, not copied. A null list stays null
     * until getItemCount replaces it with an empty one.
     */
    public NewsAdapter(ArrayList<GCMData> mList, Context mContext) {
        this.mList = sortNewsDateMoreToThen(mList);
        this.mContext = mContext;
    }

    /**
     * Returns how many items were taken in, or 0 when listNews is null; in that case the current
     * list and screen stay unchanged. As in the constructor, the caller's list itself is sorted
     * and becomes the data.
     */
    public int UpdateNews(ArrayList<GCMData> listNews) {
        if (listNews != null) {

            mList = new ArrayList<>();
            mList = sortNewsDateMoreToThen(listNews);
            notifyDataSetChanged();
            return listNews.size();
        }
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // An item counts as read when its NotiRead is Y in any letter case, or when
        // ShareOnclickNoti holds a click for its NotiID. Read items get CLICKED and the rest
        // NO_CLICK. NotiRead must be non-null here.
        Info = mList.get(position);
        clicked = ShareOnclickNoti.ReadOnClick(Info.NotiID, null);

        if (Info.NotiRead.equalsIgnoreCase("Y")) {
            return CLICKED;
        } else {
            if (clicked) {
                return CLICKED;
            }
            else
            {
                return NO_CLICK;
            }
        }
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both types use MyViewHolder and differ only in layout: cg_list_news for read items and
        // cg_list_news_no_click for unread ones.
        switch (viewType) {
            case CLICKED:
                return new MyViewHolder(LayoutInflater.from(
                        mContext).inflate(R.layout.cg_list_news,
                        parent, false));
            case NO_CLICK:
                return new MyViewHolder(LayoutInflater.from(
                        mContext).inflate(R.layout.cg_list_news_no_click,
                        parent, false));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        if (holder.getItemViewType()==CLICKED) {
            Info = mList.get(position);
            setValueViewHolder(Info, (MyViewHolder)holder);
        }else if (holder.getItemViewType()==NO_CLICK){
            Info = mList.get(position);
            setValueViewHolder(Info, (MyViewHolder)holder);
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList.size();
    }

    private void setValueViewHolder(final GCMData info,final MyViewHolder holder) {

        // On the logic thread the click is stored for this NotiID, NotificationID and
        // NotificationRead are written into RawData, and the adapter's listener is called.
        // notifyDataSetChanged is posted to the UI thread separately. Rebinding re-runs
        // getItemViewType, which then sees the stored click and moves the row to the read layout.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                systemInfo.runOnLogicThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareOnclickNoti.UpdateOnClick(info.NotiID,null);
                        info.RawData.putString("NotificationID",info.NotiID);
                        info.RawData.putString("NotificationRead",info.NotiRead);
                        onCardClickListner.OnCardClicked(v, info);
                    }
                });
                systemInfo.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        });

        // Order matches get a fixed headline built from the order number. News shows its topic and
        // description, with the PDF icon when Type is P and the news icon when Type is anything
        // else or null. Every other item is cast to GCMAlert, which throws ClassCastException for
        // any other subtype.
        if (info instanceof GCMOrderMatch) {
            GCMOrderMatch gcMatch = (GCMOrderMatch) info;
            holder.topicNEWS.setText("ORDER NO." + gcMatch.OrderNol + " IS MATCHED");
            holder.imgNEWS.setImageResource(R.drawable.ic_matchalert);
            holder.detailNEWS.setText(gcMatch.Body);

            holder.timeNEWS.setText(compareDateforShowTime(info));
        } else if (info instanceof GCMNews) {
            GCMNews gcmNews = (GCMNews) info;
            if (gcmNews.Type != null) {
                if (gcmNews.Type.equals("P")) {
                    holder.topicNEWS.setText(gcmNews.Topic);
                    holder.imgNEWS.setImageResource(R.drawable.ic_pdf);
                    holder.detailNEWS.setText(gcmNews.Description);
                    holder.timeNEWS.setText(compareDateforShowTime(info));
                } else {
                    holder.topicNEWS.setText(gcmNews.Topic);
                    holder.imgNEWS.setImageResource(R.drawable.ic_news);
                    holder.detailNEWS.setText(gcmNews.Description);
                    holder.timeNEWS.setText(compareDateforShowTime(info));
                }
            } else {
                holder.topicNEWS.setText(gcmNews.Topic);
                holder.imgNEWS.setImageResource(R.drawable.ic_news);
                holder.detailNEWS.setText(gcmNews.Description);
                holder.timeNEWS.setText(compareDateforShowTime(info));
            }
        } else {

            GCMAlert gcmAlert = (GCMAlert) info;
            holder.topicNEWS.setText("PRICE " + gcmAlert.Price + " IS MATCHED");
            holder.imgNEWS.setImageResource(R.drawable.ic_pricealert);
            holder.detailNEWS.setText(gcmAlert.Body);

            holder.timeNEWS.setText(compareDateforShowTime(info));
        }
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Each holder registers itself as the adapter's single card listener, so the listener in use
     * is the most recently created holder. All holders act the same.
     */
    public class MyViewHolder extends MainViewHolder implements OnCardClickListner {

        public CardView cv;
        public TextView detailNEWS;
        public TextView timeNEWS;
        public TextView topicNEWS;
        private ImageView imgNEWS;

        private MyViewHolder(View view) {
            super(view);
            cv = (CardView) view.findViewById(R.id.cv);
            imgNEWS = view.findViewById(R.id.imgNEWS);
            detailNEWS = (TextView) view.findViewById(R.id.detailNEWS);
            timeNEWS = (TextView) view.findViewById(R.id.timeNEWS);
            topicNEWS = (TextView) view.findViewById(R.id.topicNEWS);
            setOnCardClickListner(this);
        }

        @Override
        public void OnCardClicked(View view, final GCMData data) {
            systemInfo.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                ((GoldSpotActivity)(systemInfo.getMainActivity())).PerformGCMTask(data.RawData);
                }
            });
        }
    }

    public interface OnCardClickListner {
        void OnCardClicked(View view, GCMData info);
    }

    public void setOnCardClickListner(OnCardClickListner onCardClickListner) {
        this.onCardClickListner = onCardClickListner;
    }



    /**
     * Returns the item's Time when its Date, read as an integer, equals today in yyyyMMdd form,
     * and otherwise the Date formatted by changeNumberToNumberFormat. A null item yields today's
     * raw yyyyMMdd string.
     */
    private String compareDateforShowTime(GCMData info) {
        String returnValue;
        String currentDate = DateFunction.CurrentdateSetFormate("yyyyMMdd");

        if (info != null) {

            if (NumberUtil.parseInteger(info.Date) == NumberUtil.parseInteger(DateFunction.CurrentdateSetFormate("yyyyMMdd"))) {
                returnValue = info.Time;

            } else {

                returnValue = DateFunction.changeNumberToNumberFormat(info.Date);
            }

        } else {
            returnValue = currentDate;
        }

        return returnValue;
    }
    /**
     * Sorts the list in place and returns that same list, or null for null input. Each key is Date
     * followed by Time without colons, parsed as one double, so on equal dates the later time
     * gives the larger key. Returning right minus left puts larger keys first. Every item needs a
     * non-null Time.
     */
    public static ArrayList<GCMData> sortNewsDateMoreToThen(ArrayList<GCMData> data){

        if (data != null) {
            try {
                Collections.sort(data, new Comparator<GCMData>() {
                    public int compare(GCMData gcmDataLeft, GCMData gcmDataRight) {
                        String left = gcmDataLeft.Date + gcmDataLeft.Time.replace(":", "");
                        String right = gcmDataRight.Date + gcmDataRight.Time.replace(":", "");
                        double l = NumberUtil.parseDouble(String.valueOf(left));
                        double r = NumberUtil.parseDouble(String.valueOf(right));
                        return (int)(r - l);

                    }
                });
            }  catch (ArrayIndexOutOfBoundsException e) {
                ((GoldSpotActivity)systemInfo.getMainActivity()).onBackPressed();
            }

        }

        return data;
    }

}
