/*
 * Gson target keeping only id and created_at; other JSON keys are ignored.
 */
package privovex.rippple.data.rest.models;

public class BaseResponse {

    public Integer id;
    public String created_at;

}
