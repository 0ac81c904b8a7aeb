/*
 * Holds an id and creation time string, the same fields as BaseResponse.
 */
package privovex.rippple.data.rest.models;

public class CreateBucketResponse {
    public Integer id;
    public String created_at;
}
