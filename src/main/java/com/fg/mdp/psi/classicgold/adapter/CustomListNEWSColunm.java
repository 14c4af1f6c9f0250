/*
 * Fills one list row per GCMData item from the single cg_list_news layout, reusing recycled rows
 * through a ViewHolder kept in the view's tag. getView shows order-match items with a fixed
 * matched-order headline and alert icon, and news items with their topic, description and news
 * icon. Both kinds show the date formatted by DateFunction. The viewHolder field is shared by
 * every call and is reset from the tag each time, so it points at the holder of the row being
 * bound.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.libs.DateFunction;
import com.fg.mdp.psi.classicgold.notification.GCMData;
import com.fg.mdp.psi.classicgold.notification.GCMNews;
import com.fg.mdp.psi.classicgold.notification.GCMOrderMatch;

public class CustomListNEWSColunm extends ArrayAdapter<GCMData>{

    private final Activity context;
    private ViewHolder viewHolder ;

    /**
     * A class used as view holder representing item in this list.
     */
    private static class ViewHolder {

        TextView topicNEWS;
        TextView detailNEWS;
        TextView timeNEWS;
        ImageView imageView;
    }
    public CustomListNEWSColunm(FragmentActivity context) {
        super(context, R.layout.cg_list_news);
        this.context = context;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A null item skips all binding, and the incoming view is returned as it was given.
        final GCMData data = getItem(position);

        if(data != null) {

            if(view == null) {

                view = context.getLayoutInflater().inflate(R.layout.cg_list_news, null, true);

                viewHolder = new ViewHolder();
                viewHolder.timeNEWS = (TextView) view.findViewById(R.id.timeNEWS);
                viewHolder.topicNEWS = (TextView) view.findViewById(R.id.topicNEWS);
                viewHolder.detailNEWS = (TextView) view.findViewById(R.id.detailNEWS);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.imgNEWS);

                view.setTag(viewHolder);

            }
            // Reading the tag back covers both freshly inflated and recycled rows, so the steps
            // below work on the holder that belongs to this exact view.
            viewHolder = (ViewHolder) view.getTag();

            // Item types other than GCMOrderMatch and GCMNews match neither branch, so a recycled
            // row keeps the text and icon it showed before.
            if(data instanceof GCMOrderMatch) {
                GCMOrderMatch orderMatch = (GCMOrderMatch)data;
                viewHolder.topicNEWS.setText("ORDER NO."+orderMatch.OrderNol+" IS MATCHED");
                viewHolder.imageView.setImageResource(R.drawable.ic_matchalert);
                viewHolder.detailNEWS.setText(orderMatch.Body);
                viewHolder.timeNEWS.setText(DateFunction.changeNumberToNumberFormat(data.Date));

            }

            if(data instanceof GCMNews) {
                GCMNews gcmNews = (GCMNews) data;
                viewHolder.topicNEWS.setText(gcmNews.Topic);
                viewHolder.imageView.setImageResource(R.drawable.ic_news);
                viewHolder.detailNEWS.setText(gcmNews.Description);

                viewHolder.timeNEWS.setText(DateFunction.changeNumberToNumberFormat(data.Date));
            }

        }

        return view;
    }
}
