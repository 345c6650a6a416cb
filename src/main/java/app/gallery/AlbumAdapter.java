package app.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draterel.islamiat.class3.R;
import com.draterel.islamiat.class3.util.MyAlbum;

import java.util.List;

/**
 * Shows MediaItem entries as cards with a thumbnail and a name; a click opens ImageDetailFragment
 * for that item.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MediaItem> albums;


    Context context;
    String currentName;

    /**
     * The list is held as given, so size and clicks always read its current contents.
     */
    public AlbumAdapter(List<MediaItem> albums, Context context, boolean isTwiceHeight, boolean isTwiceWidth    ) {
        this.albums = albums;
        this.context = context;
    }

    private void playZoomAnimation(View v) {
        // Grows from zero to full size around the view's centre (pivot 0.5, 0.5 of itself) over
        // 1000 ms.
        Animation zoomAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomAnimation.setDuration(1000);
        v.startAnimation(zoomAnimation);
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * A single Bundle is shared by every holder this adapter binds.
     */
    Bundle extras = new Bundle();

    /**
     * Binds the item at the given position to the view holder.
     *
     * @param viewHolder The ViewHolder which should be updated to represent the contents of the
     *                   item at the given position in the data set.
     * @param i          The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MediaItem album = getAlbum(i);

        currentName = album.getDisplayName();
        // Names longer than 25 characters are shortened
        if (currentName.length() > 25) {
            String name = currentName.substring(0, 25) + "..";
            ((AlbumViewHolder) viewHolder).nameView.setText(name);
        } else {
            ((AlbumViewHolder) viewHolder).nameView.setText(currentName);
        }

        ((AlbumViewHolder) viewHolder).imageView.setImageResource(R.color.cardview_dark_background);
        ((AlbumViewHolder) viewHolder).itemPath = album.getPath();
        ((AlbumViewHolder) viewHolder).itemContext = context;
        ((AlbumViewHolder) viewHolder).itemExtras = extras;
        ((AlbumViewHolder) viewHolder).itemPosition = i;

        Glide
                .with(context).load(album.getPath())
                .centerCrop()
                .placeholder(R.color.cardview_dark_background)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(((AlbumViewHolder) viewHolder).imageView);
        // The zoom runs on every bind, including when a holder is recycled during scrolling.
        playZoomAnimation(((AlbumViewHolder) viewHolder).imageView);
    }

    /**
     * Creates a new view holder for an album item.
     *
     * @param viewGroup The ViewGroup into which the new View will be added after it is bound to
     *                  an adapter position.
     * @param viewType  The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_items, viewGroup, false);
        AlbumViewHolder vhCard = new AlbumViewHolder(v);
        // The holder is stored as the view's tag so code holding only the view can reach it.
        v.setTag(vhCard);
        return vhCard;
    }

    protected MediaItem getAlbum(int position) {
        return albums.get(position);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameView;
        protected ImageView imageView;
        protected TextView detailsView;
        protected String itemPath;
        protected Context itemContext;
        protected Bundle itemExtras;
        protected int itemPosition;


        public AlbumViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.media_name);
            imageView = itemView.findViewById(R.id.media_img_bck);
            detailsView = itemView.findViewById(R.id.media_details);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the item was removed or the data changed before layout
                    // caught up, and reading the list at -1 would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Path of the clicked image
                    String path = getAlbum(getAdapterPosition()).getPath();
                    Fragment newFragment = new ImageDetailFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString("ImagePath", path);
                    // The key "postion" is spelled as ImageDetailFragment reads it; both sides
                    // must change together.
                    bundle.putInt("postion", getAdapterPosition());
                    newFragment.setArguments(bundle);

                    ((MyAlbum) itemContext).showFragment(newFragment);
                }
            });
        }
    }

}
