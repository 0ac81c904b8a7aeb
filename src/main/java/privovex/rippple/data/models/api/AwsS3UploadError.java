/*
 * Simple XML mapping of an error body's Code and Message elements; strict = false lets other
 * elements be ignored.
 */
package privovex.rippple.data.models.api;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Error", strict = false)
public class AwsS3UploadError {

    @Element(name = "Code")
    private String code;

    @Element(name = "Message")
    private String message;

}
