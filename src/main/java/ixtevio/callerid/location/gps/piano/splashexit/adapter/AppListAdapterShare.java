/*
 * A RecyclerView adapter for the share page that binds each AppList to an item_thankyou card, with
 * a Glide-loaded icon that shows ic_progress while loading and the app name set to 12 sp. The list
 * is kept by reference from the constructor rather than copied. Tapping a card opens that app's
 * getAppUrl with an ACTION_VIEW intent from the adapter's context, and if no activity can handle
 * the intent it shows a toast instead.
 */
package ixtevio.callerid.location.gps.piano.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ixtevio.callerid.location.gps.piano.R;
import ixtevio.callerid.location.gps.piano.splashexit.model.AppList;

//adapter for share page
public class AppListAdapterShare extends RecyclerView.Adapter<AppListAdapterShare.AppListViewHolder>{

    /**
     * The empty list given here is replaced by the constructor's argument.
     */
    ArrayList<AppList> items = new ArrayList<>();
    Context context;

    public AppListAdapterShare(Context context, ArrayList<AppList> items){
        this.context = context;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        Glide.with(context)
                .load(items.get(position).getAppImage())
                .placeholder(R.drawable.ic_progress)
                .into(holder.appicon);
        holder.appname.setText(items.get(position).getAppName());
        holder.appname.setTextSize(12);
    }


    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the parent's context and attachToRoot set to false, because
        // RecyclerView attaches item views itself.
        return new AppListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thankyou, parent, false));
    }

    class AppListViewHolder extends RecyclerView.ViewHolder{
        public ImageView appicon;
        public TextView appname;
        public CardView cardview_cardall;

        public AppListViewHolder(View itemView) {
            super(itemView);

            appicon = (ImageView) itemView.findViewById(R.id.appicon);
            appname = (TextView) itemView.findViewById(R.id.appname);
            cardview_cardall = (CardView) itemView.findViewById(R.id.cardview_cardall);

            // Set up once per holder, so the click resolves its row through getAdapterPosition
            // rather than a stored bind position.
            cardview_cardall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(items.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
