/*
 * Adapter for a grid backed by three parallel lists of ids, names and drawables, all read at the
 * same position; the count comes from the id list. getView reuses row views through a ViewHolder
 * kept in the view tag. It picks one of three styles from the type field and whether the drawable
 * at that position is null. With type 0 and a picture it shows the picture and name, and with type
 * 1 and a picture it shows a bold centred name beside a scaled-down bitmap. Any other case shows a
 * text-only tile. removeItem drops one index from all three lists so they stay aligned.
 */
package ime.projet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridviewAdapter extends BaseAdapter
{
    private Activity activity;
    private ArrayList<Integer> listId;
    private ArrayList<String> listName;
    private ArrayList<Drawable> listPicture;
    private int type;

    public GridviewAdapter(Activity activity, ArrayList<Integer> listId, ArrayList<String> listName, ArrayList<Drawable> listPicture,int type)
    {
        this.listId = listId;
        this.listName = listName;
        this.listPicture = listPicture;
        this.activity = activity;
        this.type=type;
    }

    @Override
    public int getCount()
    {
        // Only listId sets the count, so listName and listPicture must be at least as long or
        // getView throws IndexOutOfBoundsException.
        return listId.size();
    }

    @Override
    public Integer getItem(int position)
    {
        return listId.get(position);
    }

    public String getNameItem(int position)
    {
        return listName.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0; callers that need the stored id use getItem instead.
        return 0;
    }

    public void removeItem(int position)
    {
        // position is a primitive int, so ArrayList<Integer>.remove(int) removes by index, not by
        // value.
        listId.remove(position);
        listName.remove(position);
        listPicture.remove(position);
        notifyDataSetChanged();
    }

    public static class ViewHolder
    {
        public ImageView imgViewPicture;
        public TextView txtViewTitle;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflator = activity.getLayoutInflater();
        ViewHolder view;

        if (convertView == null)
        {
            view = new ViewHolder();
            // A row is inflated only when no recycled view is offered; later calls reuse it and
            // look up the holder from the tag.
            convertView = inflator.inflate(R.layout.gridview_row, null);

            view.txtViewTitle = (TextView) convertView.findViewById(R.id.textView_appel);
            view.imgViewPicture = (ImageView) convertView.findViewById(R.id.imageView_appel);

            convertView.setTag(view);
        }
        else
        {
            view = (ViewHolder) convertView.getTag();
        }

        // The branch depends on both the drawable and type. For example, type 1 with a null
        // drawable falls through to the text-only tile.
        if (listPicture.get(position) != null && type==0)
        {
            view.txtViewTitle.setText(listName.get(position));
            view.imgViewPicture.setImageDrawable(listPicture.get(position));
            view.imgViewPicture.setMinimumHeight(150);
            view.imgViewPicture.setMinimumWidth(150);
        }
        else if (listPicture.get(position) != null && type==1)
        {
            view.txtViewTitle.setMinimumHeight(100);
            view.txtViewTitle.setMinimumWidth(100);
            view.txtViewTitle.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorWhite));
            view.txtViewTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
            view.txtViewTitle.setTextSize(35);
            view.txtViewTitle.setGravity(Gravity.CENTER);
            view.txtViewTitle.setTypeface(null, Typeface.BOLD);
            view.txtViewTitle.setText(listName.get(position));

            // Target size passed to BitmapManagement.scaleDown together with true, after the
            // drawable is turned into a bitmap.
            float newWidth = 50;
            
            Drawable d = listPicture.get(position);

            Bitmap b=BitmapManagement.drawableToBitmap(d);
            b=BitmapManagement.scaleDown(b, newWidth, true);

            view.imgViewPicture.setImageBitmap(b);
            view.imgViewPicture.setMinimumHeight(50);
            view.imgViewPicture.setMinimumWidth(50);
        }
        else
        {
            view.txtViewTitle.setMinimumHeight(150);
            view.txtViewTitle.setMinimumWidth(150);
            view.txtViewTitle.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorWhite));
            view.txtViewTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
            view.txtViewTitle.setTextSize(35);
            view.txtViewTitle.setGravity(Gravity.CENTER);
            view.txtViewTitle.setTypeface(null, Typeface.BOLD);
            view.txtViewTitle.setText(listName.get(position));
            // Setting both maximum dimensions to zero keeps the image view from taking up space,
            // so the tile is mostly its bold centred text.
            view.imgViewPicture.setMaxHeight(0);
            view.imgViewPicture.setMaxWidth(0);
            view.imgViewPicture.setImageDrawable(listPicture.get(position));
        }

        return convertView;
    }
}
