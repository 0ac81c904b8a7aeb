/*
 * Wraps a local file as a draft attachment that is not yet uploaded: the file path serves as both
 * url and thumbnail url, and the content type is read from the file.
 */
package privovex.rippple.data.models.app.draft;

import java.io.File;

import privovex.rippple.data.models.Attachment;
import privovex.rippple.util.FileUtils;

public class DraftAttachment extends Attachment {

    public boolean isUploaded;

    public DraftAttachment(File attachment) {
        super();
        thumbnailUrl = attachment.getPath();
        url = attachment.getPath();
        contentType = FileUtils.getTypeFromRealFile(attachment.getPath());
        isUploaded = false;
    }
}
