/*
 * Fills rows from the item_listview_month layout, reusing row views through a ViewHolder stored as
 * the view tag. removeItem deletes the same index from both lists and notifies the list so it
 * redraws.
 */
package ime.projet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter over two parallel lists: text, plus picture resource IDs at the same position. The
 * count comes from listName.
 */
public class ListViewAdapter extends BaseAdapter
{
    private Activity activity;
    private ArrayList<String> listName;
    private ArrayList<Integer> listPicture;


    public ListViewAdapter(Activity activity, ArrayList<String> listName, ArrayList<Integer> listPicture)
    {
        this.listName = listName;
        this.listPicture = listPicture;
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        return listName.size();
    }

    @Override
    public String getItem(int position)
    {
        return listName.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // All rows report id 0; getItem returns the row's text instead.
        return 0;
    }

    public void removeItem(int position)
    {
        listName.remove(position);
        // listPicture holds Integer, but remove(int) with a primitive int removes by position,
        // keeping it aligned with listName.
        listPicture.remove(position);
        notifyDataSetChanged();
    }

    public static class ViewHolder
    {
        public ImageView imgViewPicture;
        public TextView txtViewTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflator = activity.getLayoutInflater();
        ViewHolder view;

        if (convertView == null)
        {
            view = new ViewHolder();
            // Inflated only when no recycled row is supplied, with no parent view passed to
            // inflate.
            convertView = inflator.inflate(R.layout.item_listview_month, null);

            view.txtViewTitle = (TextView) convertView.findViewById(R.id.textView_appel);
            view.imgViewPicture = (ImageView) convertView.findViewById(R.id.imageView_appel);

            convertView.setTag(view);
        }
        else
        {
            view = (ViewHolder) convertView.getTag();
        }

        view.txtViewTitle.setText(listName.get(position));
        // Each entry is used as a drawable resource id, so it must name an existing resource or
        // Android throws Resources.NotFoundException.
        view.imgViewPicture.setImageResource(listPicture.get(position));

        return convertView;
    }
}
