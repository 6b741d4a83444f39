/*
 * Shows group standings in a RecyclerView. Each list entry is one TableTeam holding a whole group
 * of four teams, and each row shows that group's label, the four names, their mp, gf, ga and pts
 * values, and a flag for each name. onCreateViewHolder inflates the row layout, and MyViewHolder
 * looks up all twenty-one text views and four image views once. onBindViewHolder then copies the
 * entry's strings into them by slot number and calls setCountryFlag for each name. The adapter and
 * every holder share the same list object, which is read directly and never copied.
 */
package com.galnelin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PointsTableAdapter extends RecyclerView.Adapter<PointsTableAdapter.MyViewHolder> {

    /**
     * Backing list, held by reference and public, so other code can change or replace it;
     * getItemCount and onBindViewHolder read it again on every call.
     */
    public List<TableTeam> item_list;
    /**
     * Context passed on to every holder; inflation does not use it and takes the parent's context
     * instead.
     */
    private Context context;

    /**
     * Stores both arguments as given without copying; an empty list gives a table with no rows.
     */
    public PointsTableAdapter(List<TableTeam> item_list, Context context) {
        this.item_list = item_list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.match_points_table_item, parent, false);
        // Each holder receives the adapter's context and the same list object, cast to ArrayList.
        return new MyViewHolder(view, context, (ArrayList<TableTeam>) item_list);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so each entry fills exactly one row.
        TableTeam item = item_list.get(position);
        Log.e("Adapter List", item_list.toString());
        Log.e("Adapter", item.toString());
        Log.e("Adapter Size",  item_list.size()+"");

        // The group value gets a prefix, so a group of "A" is shown as "GROUP A".
        holder.group.setText("GROUP " + item.getGroup());
        holder.name1.setText(item.getName1());
        holder.name2.setText(item.getName2());
        holder.name3.setText(item.getName3());
        holder.name4.setText(item.getName4());

        // Slot numbers line up across columns: mp1, gf1, ga1 and pts1 all belong to name1, and so
        // on through slot 4. The values are Strings, so setText shows them as given and does not
        // treat them as resource ids.
        holder.mp1.setText(item.getMp1());
        holder.mp2.setText(item.getMp2());
        holder.mp3.setText(item.getMp3());
        holder.mp4.setText(item.getMp4());

        holder.gf1.setText(item.getGf1());
        holder.gf2.setText(item.getGf2());
        holder.gf3.setText(item.getGf3());
        holder.gf4.setText(item.getGf4());

        holder.ga1.setText(item.getGa1());
        holder.ga2.setText(item.getGa2());
        holder.ga3.setText(item.getGa3());
        holder.ga4.setText(item.getGa4());

        holder.pts1.setText(item.getPts1());
        holder.pts2.setText(item.getPts2());
        holder.pts3.setText(item.getPts3());
        holder.pts4.setText(item.getPts4());

        // Flags are chosen from the same name strings, so a name that setCountryFlag does not
        // recognise leaves that image view unchanged.
        setCountryFlag(holder.imageView1, item.getName1());
        setCountryFlag(holder.imageView2, item.getName2());
        setCountryFlag(holder.imageView3, item.getName3());
        setCountryFlag(holder.imageView4, item.getName4());
    }

    @Override
    public int getItemCount() {
        // One row per TableTeam entry, which is one row per group of four teams.
        return item_list.size();
    }

    /**
     * Caches the views of one row, so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        Context context;
        public TextView group, name1, name2, name3, name4,
                mp1, mp2, mp3, mp4, gf1, gf2, gf3, gf4, ga1, ga2, ga3, ga4, pts1, pts2, pts3, pts4;
        public ImageView imageView1, imageView2, imageView3, imageView4;

        /**
         * Starts as an empty list, but the constructor replaces it with the adapter's own list.
         */
        ArrayList<TableTeam> item_list = new ArrayList<>();


        public MyViewHolder(View itemView, Context context, ArrayList<TableTeam> item_list) {
            super(itemView);
            this.item_list = item_list;
            this.context = context;
            // Marks the holder as non-recyclable, so the RecyclerView does not reuse it for
            // another position. Values set during one bind, such as a flag image, therefore never
            // carry over into another group's row, at the cost of creating new holders.
            setIsRecyclable(false);
            // Each id must exist in match_points_table_item; a missing id leaves the field null,
            // and the matching setText in onBindViewHolder would then throw.
            group = (TextView) itemView.findViewById(R.id.group);
            name1 = (TextView) itemView.findViewById(R.id.name1);
            name2 = (TextView) itemView.findViewById(R.id.name2);
            name3 = (TextView) itemView.findViewById(R.id.name3);
            name4 = (TextView) itemView.findViewById(R.id.name4);

            mp1 = (TextView) itemView.findViewById(R.id.mp1);
            mp2 = (TextView) itemView.findViewById(R.id.mp2);
            mp3 = (TextView) itemView.findViewById(R.id.mp3);
            mp4 = (TextView) itemView.findViewById(R.id.mp4);

            gf1 = (TextView) itemView.findViewById(R.id.gf1);
            gf2 = (TextView) itemView.findViewById(R.id.gf2);
            gf3 = (TextView) itemView.findViewById(R.id.gf3);
            gf4 = (TextView) itemView.findViewById(R.id.gf4);

            ga1 = (TextView) itemView.findViewById(R.id.ga1);
            ga2 = (TextView) itemView.findViewById(R.id.ga2);
            ga3 = (TextView) itemView.findViewById(R.id.ga3);
            ga4 = (TextView) itemView.findViewById(R.id.ga4);

            pts1 = (TextView) itemView.findViewById(R.id.pts1);
            pts2 = (TextView) itemView.findViewById(R.id.pts2);
            pts3 = (TextView) itemView.findViewById(R.id.pts3);
            pts4 = (TextView) itemView.findViewById(R.id.pts4);

            imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
            imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
            imageView3 = (ImageView) itemView.findViewById(R.id.imageView3);
            imageView4 = (ImageView) itemView.findViewById(R.id.imageView4);
        }
    }

    /**
     * Maps a team name to a flag drawable by exact match on the lower-cased name, so "Saudi
     * Arabia" and "SAUDI ARABIA" both match "saudi arabia". Spelling and spaces must match
     * exactly; for example, Iran is matched only as "ir iran". Any other name sets no image.
     * country_name must not be null, because toLowerCase is called on it.
     */
    public void setCountryFlag(ImageView imageView, String country_name) {
        country_name = country_name.toLowerCase();
        // The chain stops at the first equal string, and all the strings differ, so at most one
        // image is set per call.
        if (country_name.equals("russia")) {
            imageView.setImageResource(R.drawable.flag_russia);
        } else if (country_name.equals("uruguay")) {
            imageView.setImageResource(R.drawable.flag_uruguay);
        } else if (country_name.equals("egypt")) {
            imageView.setImageResource(R.drawable.flag_egypt);
        } else if (country_name.equals("saudi arabia")) {
            imageView.setImageResource(R.drawable.flag_saudi_arabia);
        } else if (country_name.equals("portugal")) {
            imageView.setImageResource(R.drawable.flag_portugal);
        } else if (country_name.equals("spain")) {
            imageView.setImageResource(R.drawable.flag_spain);
        } else if (country_name.equals("ir iran")) {
            imageView.setImageResource(R.drawable.flag_iran);
        } else if (country_name.equals("morocco")) {
            imageView.setImageResource(R.drawable.flag_morocco);
        } else if (country_name.equals("france")) {
            imageView.setImageResource(R.drawable.flag_france);
        } else if (country_name.equals("denmark")) {
            imageView.setImageResource(R.drawable.flag_denmark);
        } else if (country_name.equals("australia")) {
            imageView.setImageResource(R.drawable.flag_australia);
        } else if (country_name.equals("peru")) {
            imageView.setImageResource(R.drawable.flag_peru);
        } else if (country_name.equals("croatia")) {
            imageView.setImageResource(R.drawable.flag_croatia);
        } else if (country_name.equals("nigeria")) {
            imageView.setImageResource(R.drawable.flag_nigeria);
        } else if (country_name.equals("iceland")) {
            imageView.setImageResource(R.drawable.flag_iceland);
        } else if (country_name.equals("argentina")) {
            imageView.setImageResource(R.drawable.flag_argentina);
        } else if (country_name.equals("brazil")) {
            imageView.setImageResource(R.drawable.flag_brazil);
        } else if (country_name.equals("switzerland")) {
            imageView.setImageResource(R.drawable.flag_switzerland);
        } else if (country_name.equals("serbia")) {
            imageView.setImageResource(R.drawable.flag_serbia);
        } else if (country_name.equals("costa rica")) {
            imageView.setImageResource(R.drawable.flag_costa_rica);
        } else if (country_name.equals("mexico")) {
            imageView.setImageResource(R.drawable.flag_mexico);
        } else if (country_name.equals("germany")) {
            imageView.setImageResource(R.drawable.flag_germany);
        } else if (country_name.equals("sweden")) {
            imageView.setImageResource(R.drawable.flag_sweden);
        } else if (country_name.equals("south korea")) {
            imageView.setImageResource(R.drawable.flag_south_korea);
        } else if (country_name.equals("belgium")) {
            imageView.setImageResource(R.drawable.flag_belgium);
        } else if (country_name.equals("england")) {
            imageView.setImageResource(R.drawable.flag_england);
        } else if (country_name.equals("tunisia")) {
            imageView.setImageResource(R.drawable.flag_tunisia);
        } else if (country_name.equals("panama")) {
            imageView.setImageResource(R.drawable.flag_panama);
        } else if (country_name.equals("colombia")) {
            imageView.setImageResource(R.drawable.flag_colombia);
        } else if (country_name.equals("japan")) {
            imageView.setImageResource(R.drawable.flag_japan);
        } else if (country_name.equals("senegal")) {
            imageView.setImageResource(R.drawable.flag_senegal);
        } else if (country_name.equals("poland")) {
            imageView.setImageResource(R.drawable.flag_poland);
        }
    }
}
