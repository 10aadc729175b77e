/*
 * Feeds a RecyclerView with theme cards from an internal list the adapter owns, picking one of
 * three layouts per item from its item type: DIY, recommend, or a regular theme card. Item type 0
 * marks themes loaded by URL; their state icon reflects the current theme or a download task keyed
 * by "theme_" plus the id. Other types are local files whose video can loop when they are the
 * current theme. Favorites live in AppPrefs as a comma-separated id string that the heart toggles.
 * Download progress is refreshed through a payload bind that touches only the progress view.
 */
package app.callshow.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.view.CircleProgressView;
import com.welvelio.callshow.ui.view.MyVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import pl.droidsonroids.gif.GifImageView;
import com.bumptech.glide.Glide;

public class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The adapter owns this list. setThemes copies into it, and every position argument indexes it
     * directly.
     */
    private ArrayList <ThemeBean> themes;
    /**
     * Theme cards skip this callback when it is null. The recommend and DIY rows call it directly,
     * so it has to be set before those rows are clicked.
     */
    private OnThemeActionListener listener;
    private Context mContext;
    /**
     * These are the values getItemViewType returns and onCreateViewHolder switches on; any type
     * other than 0 or 2 gets the DIY layout.
     */
    private final int TYPE_THEME = 0;
    private final int TYPE_DIY = 1;
    private final int TYPE_RECOMMEND = 2;
    ThemeVideoLoader themeDownloader;
    ThemeManager mThemeManager;
    public interface OnThemeActionListener{
        void onThemeClick(ThemeBean themeBean, int position);
        void onDiyClick();
        void onRecommendClick();
    }

    @Inject
    public ThemeListAdapter(@Named("AppContext") Context context, ThemeManager themeManager, ThemeVideoLoader downloader){
        // The field is always null at this point, so the list is always created here.
        if(themes == null){
            themes = new ArrayList<>();
        }
        this.mContext = context;
        this.themeDownloader = downloader;
        this.mThemeManager = themeManager;
    }

    public void setListener(OnThemeActionListener listener){
        this.listener = listener;
    }

    /**
     * A null argument leaves the current list untouched. Otherwise the contents are copied in, so
     * later changes to the caller's list are not seen until setThemes is called again.
     */
    public void setThemes(List<ThemeBean> themes){
        if(themes == null)
            return;

        if(this.themes == null){
            this.themes = new ArrayList<>();
        }else {
            this.themes.clear();
        }
        this.themes.addAll(themes);
        notifyDataSetChanged();
    }

    public List<ThemeBean> getList(){
        // Returns the live internal list, not a copy, so changes made through it bypass the
        // adapter's notify calls.
        return themes == null ? new ArrayList<ThemeBean>() : themes;
    }

    public void removeAll(){
        if(themes == null)
            themes = new ArrayList<>();
        themes.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // Type 2 inflates the recommend layout, type 0 the theme card, and any other value the DIY
        // layout.
        RecyclerView.ViewHolder holder = null;
        if(viewType == TYPE_THEME){
            View view = LayoutInflater.from(mContext).inflate(R.layout.inflate_theme_item, parent, false);
            holder = new ThemeViewHolder(view);
        }else if(viewType == TYPE_RECOMMEND){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recomment, parent, false);
            holder = new RecommendViewHolder(view);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_theme_diy, parent, false);
            holder = new DiyViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof ThemeViewHolder){
            final ThemeViewHolder themeHolder = (ThemeViewHolder) holder;

            final ThemeBean theme = themes.get(position);
            // For item type 0 the background image is loaded from a URL, and the heart and count
            // are visible.
            if(theme.getItemType()==0){
                themeHolder.heartIcon.setVisibility(View.VISIBLE);
                themeHolder.countText.setVisibility(View.VISIBLE);
                themeHolder.videoView.setVisibility(View.GONE);
                ImageLoaderHelper.loadImage(mContext, theme.getBackgroundUrl(), themeHolder.mBg);
                themeHolder.mBgGif.setVisibility(View.GONE);
                // The current theme shows the applied icon. Id 0 plays its GIF straight from the
                // video URL; other ids are handed to the video loader, which receives both the GIF
                // view and the video view.
                if (theme.getThemeId() == mThemeManager.getCurrentThemeId()) {
                    themeHolder.stateIcon.setVisibility(View.VISIBLE);
                    themeHolder.progressView.setVisibility(View.GONE);
                    if (theme.getThemeId() != 0) {
                        themeDownloader.showTheme(mContext, theme, themeHolder.mBgGif, themeHolder.videoView);
                    } else {
                        themeHolder.mBgGif.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.loadGifFromUrl(mContext, theme.getVideoUrl(), themeHolder.mBgGif);
                    }
                    themeHolder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_apply));
                } else {
                    // For any other theme, the download state decides the icon. A task is looked
                    // up by "theme_" plus the theme id; no task means nothing is downloading.
                    DownloadTask downloadTask = DownloadTaskMap.getInstance().getTask("theme_" + theme.getThemeId());

                    if (downloadTask == null) {
                        themeHolder.progressView.setVisibility(View.GONE);
                        themeHolder.stateIcon.setVisibility(View.VISIBLE);
                        // The default theme at the first position shows as downloaded.
                        if (position == 0 && theme.getThemeId() == 0) {
                            themeHolder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_downloaded));
                        } else {
                            themeHolder.videoView.setVisibility(View.GONE);
                            themeHolder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_undownload));
                        }
                    } else {
                        if (downloadTask.progress.status == 5) { // finished: shown as downloaded
                            themeHolder.progressView.setVisibility(View.GONE);
                            themeHolder.stateIcon.setVisibility(View.VISIBLE);
                            themeHolder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_downloaded));
                        } else if (downloadTask.progress.status == 2) { // in progress: show the progress
                            themeHolder.progressView.setVisibility(View.VISIBLE);
                            themeHolder.stateIcon.setVisibility(View.GONE);
                            // Example: 3,000,000 of 12,000,000 bytes gives 0.25, which is shown as
                            // 25 on the progress view.
                            double progress = downloadTask.progress.currentSize*1.0 / downloadTask.progress.totalSize; // 注意强转问题，
                            themeHolder.progressView.setProgress((int)(progress*100));
                        } else {
                            themeHolder.progressView.setVisibility(View.GONE);
                            themeHolder.stateIcon.setVisibility(View.VISIBLE);
                            // The default theme at the first position shows as downloaded.
                            if (position == 0 && theme.getThemeId() == 0) {
                                themeHolder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_downloaded));
                            } else {
                                themeHolder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_undownload));
                            }
                        }
                    }
                }
            }else{
                // Any other item type is a local theme. The file at the video path is loaded into
                // the background image by Glide, and the download progress is hidden.
                themeHolder.progressView.setVisibility(View.GONE);
                themeHolder.heartIcon.setVisibility(View.GONE);
                themeHolder.countText.setVisibility(View.GONE);
                themeHolder.mBgGif.setVisibility(View.GONE);
                themeHolder.stateIcon.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(Uri.fromFile(new File(theme.getVideoUrl()))).into(themeHolder.mBg);
                if (theme.getThemeId()== mThemeManager.getCurrentThemeId()) {//当前主题
                    // Video plays only when the play flag is 1, and updateVideoPlayState is what
                    // sets that flag.
                    if (theme.getPlayVideo()==1) {
                        themeHolder.videoView.setVideoPath(theme.getVideoUrl());
                        themeHolder.videoView.setVisibility(View.VISIBLE);
                        themeHolder.videoView.clearFocus();
                        themeHolder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer player) {
                                themeHolder.videoView.start();
                            }
                        });
                        // On completion, playback is restarted and set to loop, so later passes
                        // repeat without this listener.
                        themeHolder.videoView.setOnCompletionListener(player -> {
                            player.start();
                            player.setLooping(true);
                        });
                        //播放失败时
                        themeHolder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                                // Returning true marks the error as handled. Under the MediaPlayer
                                // contract, that keeps the completion listener, and its restart,
                                // from firing after a failure.
                                return true;
                            }
                        });
                    }else{
                        themeHolder.videoView.setVisibility(View.GONE);
                    }

                    themeHolder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_apply));
                }else{
                    // A local theme that is not current shows as downloaded, with no video.
                    themeHolder.videoView.setVisibility(View.GONE);
                    themeHolder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_downloaded));
                }
            }
            // These run for both modes and load the images without placeholders.
            ImageLoaderHelper.loadImageWithoutPlaceholder(mContext,theme.getAvatarUrl(),themeHolder.mAvatarIcon);
            ImageLoaderHelper.loadImageWithoutPlaceholder(mContext,theme.getRejeptPhoneImg(),themeHolder.mRejectIcon);
            ImageLoaderHelper.loadImageWithoutPlaceholder(mContext,theme.getAcceptPhoneImg(),themeHolder.mAcceptIcon);
            themeHolder.nameText.setText(theme.getUserName());
            themeHolder.mThemeName.setText(theme.getTitle());
            final String themeId = String.valueOf(theme.getThemeId());
            // The heart state comes from the stored favorite ids, while the count text comes from
            // the bean.
            boolean isLove = isFavorite(themeId);
            themeHolder.countText.setText(String.valueOf(theme.getCount()));
            if(isLove){
                themeHolder.heartIcon.setImageResource(R.mipmap.heart_pressed);
            }else{
                themeHolder.heartIcon.setImageResource(R.mipmap.heart);
            }

            // The click reports the position captured at bind time.
            themeHolder.itemView.setOnClickListener(view -> {
                if(listener != null){
                    listener.onThemeClick(theme, position);
                }
            });

            themeHolder.heartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling updates the stored ids and moves the bean's count by one in the
                    // same direction. Example: an unliked theme with count 10 becomes liked with
                    // 11.
                    if(isFavorite(themeId)){
                        removeFavorite(themeId);
                        theme.setCount(theme.getCount()-1);
                    }else{
                        addFavorite(themeId);
                        theme.setCount(theme.getCount()+1);
                    }
                    // getAdapterPosition is used rather than the captured position, so the rebound
                    // row is the one this holder shows now. The bind carries no payload, so both
                    // the heart and the count redraw.
                    notifyItemChanged(themeHolder.getAdapterPosition());

                }
            });

        }else if (holder instanceof RecommendViewHolder){
            final RecommendViewHolder recommendHolder = (RecommendViewHolder)holder;
            // Recommend rows show only the background image.
            final ThemeBean theme = themes.get(position);
            ImageLoaderHelper.loadImage(mContext, theme.getBackgroundUrl(), recommendHolder.backgroundImage);
            recommendHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRecommendClick();
                }
            });
        }else{
            final DiyViewHolder diyViewHolder = (DiyViewHolder)holder;
            diyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDiyClick();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Relies on the list being non-null, which the constructor ensures.
        return themes.size();
    }


    public void onDestroy(){
        // After this the adapter cannot inflate views or load images, so it must not be bound
        // again.
        mContext = null;
    }

    /**
     * Views of one theme card, looked up once when the holder is created.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder{
        private GifImageView mBgGif;
        private ImageView mBg;
        private ImageView stateIcon;
        private ImageView mAvatarIcon;
        private ImageView mRejectIcon;
        private ImageView mAcceptIcon;
        private TextView numberText;
        private TextView nameText;
        private TextView mThemeName;
        private ImageView heartIcon;
        private TextView countText;
        private MyVideoView videoView;
        private CircleProgressView progressView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            mBgGif=itemView.findViewById(R.id.bg_gif);
            mBg=itemView.findViewById(R.id.bg);
            stateIcon = itemView.findViewById(R.id.iv_state);
            mAvatarIcon = itemView.findViewById(R.id.avatar_icon);
            mAcceptIcon = itemView.findViewById(R.id.accept_icon);
            mRejectIcon = itemView.findViewById(R.id.reject_icon);
            numberText = itemView.findViewById(R.id.number);
            nameText = itemView.findViewById(R.id.name);
            mThemeName = itemView.findViewById(R.id.theme_name);
            heartIcon=itemView.findViewById(R.id.theme_heart);
            countText = itemView.findViewById(R.id.theme_num);
            videoView=itemView.findViewById(R.id.mv_main_theme);
            progressView = itemView.findViewById(R.id.progress_bar_item_theme);
        }
    }

    public class DiyViewHolder extends RecyclerView.ViewHolder{

        public DiyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder{
        ImageView backgroundImage;
        public RecommendViewHolder(View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.iv_bg);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 maps to DIY and type 4 to recommend. Every other type, and a null bean, gets the
        // theme card.
        final ThemeBean theme = themes.get(position);
        if(theme != null && theme.getItemType() == 1){
            return TYPE_DIY;
        }else if(theme != null && theme.getItemType() == 4){
            return TYPE_RECOMMEND;
        }
        return TYPE_THEME;
    }

    private boolean isFavorite(String themeId){
        boolean ifFavorite = false;
        // Stored ids are compared as whole tokens: with "3,12", the id "12" matches but "1" does
        // not. A stored string without commas must equal the id exactly.
        String favorites = AppPrefs.getLikeThemeIds();
        if(!TextUtils.isEmpty(favorites)){
            if(favorites.contains(",")){
                String[] ids = favorites.split(",");
                for(String id : ids){
                    if(id.equals(themeId)){
                        ifFavorite = true;
                        break;
                    }
                }
            }else{
                if(favorites.equals(themeId)){
                    ifFavorite = true;
                }
            }
        }
        return ifFavorite;
    }

    private void addFavorite(String themeId){
        // Adding goes through AppPrefs, which maintains the stored string.
        AppPrefs.addLikeThemeId(themeId);
    }

    private void removeFavorite(String themeId){
        if(!TextUtils.isEmpty(AppPrefs.getLikeThemeIds())){
            String favorites = AppPrefs.getLikeThemeIds();
            if(favorites.contains(",")) {
                // Rebuilds the list without any token equal to the id, then drops the trailing
                // comma. Example: "3,12,7" without "12" becomes "3,7," and then "3,7".
                StringBuffer sb = new StringBuffer();
                String[] ids = favorites.split(",");
                for(int i = 0; i< ids.length; i++){
                    if(themeId.equals(ids[i])){
                        continue;
                    }
                    sb.append(ids[i] + ",");
                }
                sb.deleteCharAt(sb.length()-1);
                AppPrefs.setLikeThemeIds(sb.toString());
            }else{
                // A single stored id is cleared only when it matches.
                if(themeId.equals(favorites)){
                    AppPrefs.setLikeThemeIds("");
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,List<Object> payloads) {
        // With no payload this is a full bind. Any payload is treated as a progress update, and
        // the cast relies on payloads being sent only for theme cards.
        if(payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else{
            ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
            DownloadTask downloadTask = DownloadTaskMap.getInstance().getTask("theme_" + themes.get(position).getThemeId());
            // Only a running task, status 2, moves the bar; other states leave the view as it was
            // last bound.
            if(downloadTask != null && downloadTask.progress.status == 2){
                double progress = downloadTask.progress.currentSize*1.0 / downloadTask.progress.totalSize; // 注意强转问题，
                themeHolder.progressView.setProgress((int)(progress*100));
            }
        }
    }

    public int findPositionByThemeId(int themeId){
        int position = -1;
        // Scans the whole list and returns the last index whose id matches, or -1 when none does.
        for(int i = 0; i < themes.size(); i++){
            ThemeBean bean = themes.get(i);
            if(bean.getThemeId() == themeId){
                position = i;
            }
        }
        return position;
    }

    public void refreshItem(int position){
        // The payload routes the redraw to the progress-only bind, so images and video are not
        // reloaded.
        notifyItemChanged(position,"itemChanged");
    }

    public void updateVideoPlayState(int position, boolean isPlay){
        // Sets the flag that the local-theme bind reads to decide whether to start the video.
        if (isPlay){
            themes.get(position).setPlayVideo(1);
        }else{
            themes.get(position).setPlayVideo(0);
        }
        notifyItemChanged(position+1);
    }
}
