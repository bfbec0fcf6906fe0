/*
 * Holds the views of an upload area and switches them for an upload status. showUploadState picks
 * the status message, the action icon and its tag, and for one status swaps the content for the
 * loading view; showContent resets the area, depending on whether any upload is in progress.
 */
package model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.scar.R;

public class UploadViewHolder {
    public final ImageView actionIcon;
    public final View contentView;
    public final TextView countText;
    public final View emptyView;
    public final View footerView;
    public final View headerView;
    public final View loadingView;
    /**
     * Index 0 goes with the reUpload tag and index 1 with the delete tag.
     */
    private int[] uploadIcons = new int[]{R.drawable.icon_reupdata, R.drawable.icon_delupdata};
    /**
     * Indexed by status minus 1, so valid statuses are 1 to 3.
     */
    private int[] uploadMessages = new int[]{R.string.upload_fail, R.string.upload_over, R.string.uploading};
    public final TextView statusText;

    public UploadViewHolder(TextView statusTextView, View loadingView, TextView countTextView, View contentView, View emptyView, ImageView actionImageView, View footerView, View headerView) {
        this.statusText = statusTextView;
        this.loadingView = loadingView;
        this.countText = countTextView;
        this.contentView = contentView;
        this.emptyView = emptyView;
        this.actionIcon = actionImageView;
        this.footerView = footerView;
        this.headerView = headerView;
    }

    /**
     * Status 1 shows upload_fail with the re-upload icon and tag "reUpload"; 2 shows upload_over
     * with the delete icon and also shows the loading view while hiding content and count; 3 shows
     * uploading with the delete icon. Zero or less clears the text, and above 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void showUploadState(int status) {
        if (status > 0) {
            this.statusText.setText(this.uploadMessages[status - 1]);
        } else {
            this.statusText.setText(null);
        }
        if (status == 1) {
            this.actionIcon.setImageResource(this.uploadIcons[0]);
            this.actionIcon.setTag("reUpload");
        } else {
            this.actionIcon.setImageResource(this.uploadIcons[1]);
            this.actionIcon.setTag("delete");
        }
        if (status == 2) {
            this.loadingView.setVisibility(View.VISIBLE);
            this.contentView.setVisibility(View.GONE);
            this.countText.setVisibility(View.GONE);
        }
    }

    /**
     * Always hides the loading view, resets the count text to "0" and the icon tag to "delete", so
     * a "reUpload" tag set earlier is lost. The empty view shows only when hasUploading is false.
     */
    public void showContent(boolean hasUploading) {
        this.loadingView.setVisibility(View.GONE);
        this.statusText.setVisibility(hasUploading ? View.VISIBLE : View.GONE);
        this.countText.setText(String.valueOf(0));
        this.countText.setVisibility(hasUploading ? View.VISIBLE : View.GONE);
        this.actionIcon.setVisibility(hasUploading ? View.VISIBLE : View.GONE);
        this.actionIcon.setTag("delete");
        this.emptyView.setVisibility(hasUploading ? View.GONE : View.VISIBLE);
        this.contentView.setVisibility(hasUploading ? View.VISIBLE : View.GONE);
    }
}
