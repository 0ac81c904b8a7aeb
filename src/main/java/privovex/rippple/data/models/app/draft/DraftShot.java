/*
 * Models a shot being edited before publishing, built from a local video path, from an image path,
 * or by copying a published Shot. Tags are kept twice, as a list and as a comma-separated string,
 * and each setTags overload rewrites both. The isUploaded, isUpdated and isAddedToProject flags,
 * along with each DraftAttachment's own upload flag, feed the should… and hasAttachmentsToUpload
 * checks that report which steps are still pending.
 */
package privovex.rippple.data.models.app.draft;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import privovex.rippple.data.models.Attachment;
import privovex.rippple.data.models.Images;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.Video;

public class DraftShot extends Shot implements Serializable {

    public String originalImageFilePath = null;
    public String tagsString = "";
    public Boolean isAddedToProject = false;
    public Boolean isUploaded = false;
    public Boolean isUpdated = false;

    /**
     * Video and images both point at the same path, and isUploaded starts false, so
     * shouldUploadShot returns true until setIsUploaded(true, id) is called.
     */
    public DraftShot(String videoPath){
        video = new Video(videoPath);
        images = new Images(videoPath);
        originalImageFilePath = videoPath;
        projects = new ArrayList<>();
        tags = new ArrayList<>();
        attachments = new ArrayList<>();
    }

    /**
     * Unlike the video constructor, video stays unset, and the original file path and the
     * displayed image path may differ.
     */
    public DraftShot(String originalImageFilePath, String imagePath){
        this.originalImageFilePath = originalImageFilePath;
        images = new Images(imagePath);
        projects = new ArrayList<>();
        tags = new ArrayList<>();
        attachments = new ArrayList<>();
    }

    /**
     * Projects and attachments are copied into new lists, but setTags at the end stores the source
     * shot's tags list itself, so later changes to that list show in both shots. The copy counts
     * as uploaded and not yet updated, and as already added to a project when it has any projects,
     * so shouldAddToProject stays false until setIsAddedToProject(false).
     */
    public DraftShot(Shot shot){
        id = shot.id;
        title = shot.title;
        description = removeHtmlTagsThatShouldNotBeDisplayed(shot.description);
        width = shot.width;
        height = shot.height;
        images = shot.images;
        viewsCount = shot.viewsCount;
        likesCount = shot.likesCount;
        commentsCount = shot.commentsCount;
        attachmentsCount = shot.attachmentsCount;
        reboundsCount = shot.reboundsCount;
        bucketsCount = shot.bucketsCount;
        createdAt = shot.createdAt;
        updatedAt = shot.updatedAt;
        publishedAt = shot.publishedAt;
        scheduledFor = shot.scheduledFor;
        htmlUrl = shot.htmlUrl;
        animated = shot.animated;
        isCommentsClosed = shot.isCommentsClosed;
        isLowProfile = shot.isLowProfile;
        user = shot.user;
        team = shot.team;
        isLiked = shot.isLiked;
        lastUpdate = shot.lastUpdate;
        forceUpdate = shot.forceUpdate;
        projects = new ArrayList<>(shot.projects);
        attachments = new ArrayList<>(shot.attachments);

        tagsString = tagsListToTagsString(shot.tags);

        isUpdated = false;
        isUploaded = true;
        isAddedToProject = !shot.projects.isEmpty();

        setTags(shot.tags);
    }

    /**
     * Removes paragraph and line-break tags without putting newlines back, so "a<p>b</p>" becomes
     * "ab"; null or empty input gives an empty string.
     */
    private String removeHtmlTagsThatShouldNotBeDisplayed(String desc) {
        if (TextUtils.isEmpty(desc)) {
            return "";
        }
        return desc.replace("<p>", "")
                .replace("</p>","")
                .replace("<br/>", "")
                .replace("<br />", "")
                .replace("<br>", "");
    }

    public String getHtmlEncodedDescription() {
        if (TextUtils.isEmpty(description)) {
            return "";
        }
        // The "\n\n" replacement runs first, so "a\n\nb" becomes "a<p>b".
        return description.replace("\n\n", "<p>").replace("\n", "<br/>");
    }

    public void addAttachment(DraftAttachment attachment) {
        attachments.add(attachment);
    }

    /**
     * Removes by index, not by object, because the argument is an int; an index outside the list
     * throws IndexOutOfBoundsException.
     */
    public void removeAttachment(int position) {
        attachments.remove(position);
    }

    /**
     * Only DraftAttachment entries are checked; plain Attachment entries, such as those copied
     * from a published shot, never count as pending.
     */
    public boolean hasAttachmentsToUpload() {
        for (Attachment attachment : attachments) {
            if (attachment instanceof DraftAttachment) {
                if (!((DraftAttachment) attachment).isUploaded) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setTags(String tags) {
        tagsString = tags;
        this.tags = tagsStringToTagsList(tags);
    }

    public void setTags(List<String> tags) {
        tagsString = tagsListToTagsString(tags);
    this.tags = tags;
}

    /**
     * Splits on commas only and does not trim, so "a, b" yields "a" and " b"; String.split drops
     * trailing empty pieces, so "a," yields just "a".
     */
    private List<String> tagsStringToTagsList(String tags) {
        return new ArrayList<>(Arrays.asList(tags.split(",")));
    }

    /**
     * Each tag is followed by ", ", leaving a trailing separator: ["a", "b"] gives "a, b, ", and
     * an empty list gives an empty string.
     */
    private String tagsListToTagsString(List<String> tags) {
        StringBuilder tagsBuilder = new StringBuilder();
        for (String tag : tags) {
            tagsBuilder.append(tag).append(", ");
        }
        return tagsBuilder.toString();
    }

    public void setIsAddedToProject(boolean isAddedToProject) {
        this.isAddedToProject = isAddedToProject;
    }

    public boolean shouldAddToProject() {
        return (projects != null && !projects.isEmpty() && !isAddedToProject);
    }

    /**
     * Records the upload state and the shot id together, replacing any id set earlier.
     */
    public void setIsUploaded(boolean isUploaded, int shotId) {
        this.isUploaded = isUploaded;
        this.id = shotId;
    }

    public void setIsUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public boolean shouldUploadShot() {
        return !isUploaded;
    }

    /**
     * New drafts and freshly copied ones have isUpdated false, so this returns true until
     * setIsUpdated(true) is called.
     */
    public boolean shouldUpdateShot() {
        return !isUpdated;
    }
}
