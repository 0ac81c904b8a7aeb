/*
 * Declares asynchronous operations on buckets, which are collections that shots can be added to
 * and removed from: listing, paging, fetching one bucket, creating, updating, deleting, and
 * changing shot membership. Every call returns void and answers through a callback with a success
 * method and an error method. getBuckets and getMoreBuckets share GetBucketsCallback, so a
 * listener used for both cannot tell a first list from a later page by the callback alone.
 */
package privovex.rippple.data.source;

import java.util.List;

import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.BucketsRequestConfig;

/**
 * BucketsDataSource interface
 */

public interface BucketsDataSource {

    interface GetBucketsCallback {
        void onGetBucketsSuccess(List<Bucket> buckets);

        void onGetBucketsError(ErrorWrapper errorWrapper);
    }

    interface GetBucketCallback {
        void onGetBucketError(ErrorWrapper errorWrapper);

        void onGetBucketSuccess(Bucket bucket);
    }

    interface CreateBucketCallback {
        void onCreateBucketError(ErrorWrapper errorWrapper);

        void onCreateBucketSuccess(Bucket bucket);
    }

    /**
     * Both outcomes carry the bucket id, so one listener can match each delete result to its
     * bucket.
     */
    interface DeleteBucketCallback {
        void onDeleteBucketError(int bucketId, ErrorWrapper errorWrapper);

        void onDeleteBucketSuccess(int bucketId);
    }

    interface UpdateBucketCallback {
        void onUpdateBucketError(ErrorWrapper errorWrapper);

        void onUpdateBucketSuccess(Bucket bucket);
    }

    /**
     * Both outcomes carry the bucket id and the shot id. This lets a single callback keep track of
     * several pending add requests; the remove callback below follows the same pattern.
     */
    interface AddShotToBucketCallback {
        void onAddShotToBucketError(int bucketId, int shotId, ErrorWrapper errorWrapper);

        void onAddShotToBucketSuccess(int bucketId, int shotId);
    }

    interface RemoveShotFromBucketCallback {
        void onRemoveShotFromBucketError(int bucketId, int shotId, ErrorWrapper errorWrapper);

        void onRemoveShotFromBucketSuccess(int bucketId, int shotId);
    }


    void getBuckets(BucketsRequestConfig config, GetBucketsCallback getBucketsCallback);

    /**
     * Takes the same config as getBuckets plus a page number, and reports through the same
     * callback type.
     */
    void getMoreBuckets(BucketsRequestConfig config, int page, GetBucketsCallback getBucketsCallback);

    void getBucket(int id, GetBucketCallback getBucketCallback);

    void createBucket(String name, String description,
                      CreateBucketCallback createBucketCallback);

    void deleteBucket(int id, DeleteBucketCallback deleteBucketCallback);

    void updateBucket(int id, String name, String description,
                      UpdateBucketCallback updateBucketCallback);

    /**
     * id is the bucket and shot_id is the shot to place in it.
     */
    void addShotToBucket(int id, int shot_id,
                         AddShotToBucketCallback addShotToBucketCallback);

    void removeShotFromBucket(int id, int shot_id,
                      RemoveShotFromBucketCallback removeShotFromBucketCallback);


}
