/*
 * Binds Item rows into match_schedule_item views for the schedule tabs, filling in title, teams,
 * scores, time and message, and picking each team's flag by its name. Home creates a new adapter
 * over one of its lists on every tab change and passes the activity as context. Holders are
 * created non-recyclable, and each bind fills the row from the item at that position in the list
 * given to the constructor.
 */
package com.galnelin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {

    private List<Item> item_list;
    private Context context;

    /**
     * Looks up the row's views once for each holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ArrayList<Item> item_list = new ArrayList<>();
        public TextView item_title, item_date, item_message, item_team_1, item_team_2,item_score_1, item_score_2;
        public ImageView imageView1,imageView2;
        Context context;

        public MyViewHolder(View view,Context context,ArrayList<Item> item_list) {
            super(view);

            this.item_list = item_list;
            this.context = context;
            // Holders marked this way are not returned to the recycled pool. So a result line
            // hidden for one match is not carried over to another, which matters because
            // onBindViewHolder only ever hides it.
            setIsRecyclable(false);
            item_title = (TextView) view.findViewById(R.id.title);
            item_date = (TextView) view.findViewById(R.id.date);
            item_message = (TextView) view.findViewById(R.id.result);
            item_team_1 = (TextView) view.findViewById(R.id.team1);
            item_team_2 = (TextView) view.findViewById(R.id.team2);
            item_score_1=(TextView)view.findViewById(R.id.score1);
            item_score_2=(TextView)view.findViewById(R.id.score2);
            imageView1=(ImageView)view.findViewById(R.id.imageView1);
            imageView2=(ImageView)view.findViewById(R.id.imageView2);
        }
    }

    /**
     * Keeps the caller's list reference. It must be an ArrayList because onCreateViewHolder casts
     * it.
     */
    public ItemAdapter(List<Item> item_list,Context context) {
        this.item_list = item_list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.match_schedule_item, parent, false);

        // The cast throws ClassCastException for any other List type; every list Home passes here
        // is created as an ArrayList.
        return new MyViewHolder(itemView, context, (ArrayList<Item>)item_list);
    }

    @Override
    public void onBindViewHolder(ItemAdapter.MyViewHolder holder, int position) {
        Item item = item_list.get(position);
        holder.item_title.setText(item.getTitle());
        holder.item_team_1.setText(item.getTeam1());
        holder.item_team_2.setText(item.getTeam2());
        holder.item_score_1.setText(item.getTeam1Score());
        holder.item_score_2.setText(item.getTeam2Score());
        holder.item_date.setText(item.getDate());
        holder.item_message.setText(item.getMessage());

        // Flags come from the team names. A name that matches no entry leaves the image as the
        // layout set it.
        setCountryFlag(holder.imageView1,item.getTeam1());
        setCountryFlag(holder.imageView2,item.getTeam2());

        // An empty message hides the result line. Home gives live and upcoming rows an empty
        // message, so only past rows can show a result.
        if(item.getMessage().length()==0)
            holder.item_message.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }



    /**
     * Lowercases the name and compares it with exact names, so letter case may differ but spelling
     * and spacing must match. For example, "Saudi Arabia" becomes "saudi arabia" and gets
     * flag_saudi_arabia, while "Iran" matches nothing because the table uses "ir iran". Unknown
     * names leave the image unchanged. The name must be non-null.
     */
    public void setCountryFlag(ImageView imageView,String country_name)
    {
        country_name=country_name.toLowerCase();

        if(country_name.equals("russia"))
        {
            imageView.setImageResource(R.drawable.flag_russia);
        }
        else if(country_name.equals("uruguay"))
        {
            imageView.setImageResource(R.drawable.flag_uruguay);
        }
        else if(country_name.equals("egypt"))
        {
            imageView.setImageResource(R.drawable.flag_egypt);
        }
        else if(country_name.equals("saudi arabia"))
        {
            imageView.setImageResource(R.drawable.flag_saudi_arabia);
        }
        else if(country_name.equals("portugal"))
        {
            imageView.setImageResource(R.drawable.flag_portugal);
        }
        else if(country_name.equals("spain"))
        {
            imageView.setImageResource(R.drawable.flag_spain);
        }
        else if(country_name.equals("ir iran"))
        {
            imageView.setImageResource(R.drawable.flag_iran);
        }
        else if(country_name.equals("morocco"))
        {
            imageView.setImageResource(R.drawable.flag_morocco);
        }
        else if(country_name.equals("france"))
        {
            imageView.setImageResource(R.drawable.flag_france);
        }
        else if(country_name.equals("denmark"))
        {
            imageView.setImageResource(R.drawable.flag_denmark);
        }
        else if(country_name.equals("australia"))
        {
            imageView.setImageResource(R.drawable.flag_australia);
        }
        else if(country_name.equals("peru"))
        {
            imageView.setImageResource(R.drawable.flag_peru);
        }
        else if(country_name.equals("croatia"))
        {
            imageView.setImageResource(R.drawable.flag_croatia);
        }
        else if(country_name.equals("nigeria"))
        {
            imageView.setImageResource(R.drawable.flag_nigeria);
        }
        else if(country_name.equals("iceland"))
        {
            imageView.setImageResource(R.drawable.flag_iceland);
        }
        else if(country_name.equals("argentina"))
        {
            imageView.setImageResource(R.drawable.flag_argentina);
        }
        else if(country_name.equals("brazil"))
        {
            imageView.setImageResource(R.drawable.flag_brazil);
        }
        else if(country_name.equals("switzerland"))
        {
            imageView.setImageResource(R.drawable.flag_switzerland);
        }
        else if(country_name.equals("serbia"))
        {
            imageView.setImageResource(R.drawable.flag_serbia);
        }
        else if(country_name.equals("costa rica"))
        {
            imageView.setImageResource(R.drawable.flag_costa_rica);
        }
        else if(country_name.equals("mexico"))
        {
            imageView.setImageResource(R.drawable.flag_mexico);
        }
        else if(country_name.equals("germany"))
        {
            imageView.setImageResource(R.drawable.flag_germany);
        }
        else if(country_name.equals("sweden"))
        {
            imageView.setImageResource(R.drawable.flag_sweden);
        }
        else if(country_name.equals("south korea"))
        {
            imageView.setImageResource(R.drawable.flag_south_korea);
        }
        else if(country_name.equals("belgium"))
        {
            imageView.setImageResource(R.drawable.flag_belgium);
        }
        else if(country_name.equals("england"))
        {
            imageView.setImageResource(R.drawable.flag_england);
        }
        else if(country_name.equals("tunisia"))
        {
            imageView.setImageResource(R.drawable.flag_tunisia);
        }
        else if(country_name.equals("panama"))
        {
            imageView.setImageResource(R.drawable.flag_panama);
        }
        else if(country_name.equals("colombia"))
        {
            imageView.setImageResource(R.drawable.flag_colombia);
        }
        else if(country_name.equals("japan"))
        {
            imageView.setImageResource(R.drawable.flag_japan);
        }
        else if(country_name.equals("senegal"))
        {
            imageView.setImageResource(R.drawable.flag_senegal);
        }
        else if(country_name.equals("poland"))
        {
            imageView.setImageResource(R.drawable.flag_poland);
        }
    }
}
