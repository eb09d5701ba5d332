/*
 * Shows each game definition as a list row holding its icon and, for installed games only, an
 * installed marker image; rows are built from the array passed to the constructor, indexed by list
 * position.
 */
package sk.minotra.games.bundle1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

public class GamesAdapter extends ArrayAdapter<GameDef> {
    private final Context context;
    /**
     * The same array handed to the superclass, kept here so getView can index it directly by
     * position.
     */
    private final GameDef[] values;

    public GamesAdapter(Context context, GameDef[] values) {
        super(context, R.layout.item_game, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call rather than reusing convertView, so the status image
        // starts empty and needs no reset for games that are not installed.
        View rowView = inflater.inflate(R.layout.item_game, parent, false);
        ImageView icon = (ImageView) rowView.findViewById(R.id.ivGameIcon);
        ImageView status = (ImageView) rowView.findViewById(R.id.ivGameStatus);

        GameDef def = values[position];

        icon.setImageDrawable(def.getIcon());

        if (def.isInstalled()){
            status.setImageResource(R.drawable.ic_installed);
        }

        return rowView;
    }
}
