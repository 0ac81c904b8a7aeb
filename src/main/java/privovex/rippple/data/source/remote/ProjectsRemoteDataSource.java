/*
 * Loads pages of projects and adds shots to or removes shots from projects through the remote API,
 * reporting each asynchronous outcome through the data-source callbacks. getMoreProjects picks an
 * endpoint from the config's request type. For user-scoped types, it then sets the config's user
 * on each returned project before passing the list on. The add and remove calls treat any 2xx as
 * success without reading the body, and they echo the caller's project and shot ids in both
 * success and error callbacks. The access token is read from user preferences on every request.
 */
package privovex.rippple.data.source.remote;

import java.util.List;

import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.api.RestClientProvider;
import privovex.rippple.data.models.Project;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.ProjectsRequestConfig;
import privovex.rippple.data.source.ProjectsDataSource;
import privovex.rippple.managers.UserPreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectsRemoteDataSource implements ProjectsDataSource {

    /**
     * Created by get() on first use; every later call returns this same instance.
     */
    private static ProjectsRemoteDataSource INSTANCE;

    public static final String TAG = ProjectsRemoteDataSource.class.getSimpleName();

    private UserPreferencesManager userPreferencesManager;

    public static ProjectsRemoteDataSource get() {
        if (INSTANCE == null) INSTANCE = new ProjectsRemoteDataSource();
        return INSTANCE;
    }

    private ProjectsRemoteDataSource() {
        userPreferencesManager = UserPreferencesManager.get();
    }

    @Override
    public void getProjects(ProjectsRequestConfig config, GetProjectsCallback callback) {

    }

    @Override
    public void getMoreProjects(final ProjectsRequestConfig projectsRequestConfig, int page, final GetProjectsCallback callback) {
        // Every branch of the switch below either assigns this or throws, so it is always set
        // before enqueue.
        Call<List<Project>> projectsCall;
        // 12 and 17 load a user's projects, 10 loads a shot's projects
        switch (projectsRequestConfig.requestType) {
            // Both of these types list the config user's projects through one endpoint, so
            // config.user must be non-null here or reading its id throws.
            case GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_PROJECT:
            case GlobalVars.REQUEST_TYPE_USER_PROJECTS:
                projectsCall = RestClientProvider.getApiRetrofitClient().getUserProjects(projectsRequestConfig.user.id, userPreferencesManager.getAccessToken(), page, GlobalVars.ITEMS_PER_PAGE_LARGE);
                break;
            // Needs config.shotId; the config's user field is not read on this path.
            case GlobalVars.REQUEST_TYPE_SHOT_PROJECTS:
                projectsCall = RestClientProvider.getApiRetrofitClient().getShotProjects(projectsRequestConfig.shotId, userPreferencesManager.getAccessToken(), page, GlobalVars.ITEMS_PER_PAGE_LARGE);
                break;
            default:
                // An unmatched type throws from this method before any request is made, so no
                // callback is ever invoked for it.
                throw new IllegalArgumentException("Unknown projects request type: " + projectsRequestConfig.requestType);
        }
        projectsCall.enqueue(new Callback<List<Project>>() {
            @Override
            public void onResponse(Call<List<Project>> call, Response<List<Project>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // These are the same two types as the user branch above. The response list is
                    // changed in place, so the callback gets projects carrying the config's user
                    // object. For example, a page of 3 projects for user 42 arrives with all 3
                    // project.user fields set to that user. Shot-project results keep whatever
                    // user the response held.
                    if (projectsRequestConfig.requestType == GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_PROJECT || projectsRequestConfig.requestType == GlobalVars.REQUEST_TYPE_USER_PROJECTS) {
                        for (Project project : response.body()) {
                            project.user = projectsRequestConfig.user;
                        }
                    }
                    callback.onGetProjectsSuccess(response.body());
                } else {
                    callback.onGetProjectsError(new ErrorWrapper(response, "getMoreProjects"));
                }
            }

            @Override
            public void onFailure(Call<List<Project>> call, Throwable t) {
                callback.onGetProjectsError(new ErrorWrapper(t, "getMoreProjects"));
            }
        });
    }

    @Override
    public void getProject(int projectId, GetProjectCallback callback) {

    }

    @Override
    public void createProject(String name, String description, CreateProjectCallback callback) {

    }

    @Override
    public void deleteProject(int projectId, DeleteProjectCallback callback) {

    }

    @Override
    public void addShotToProject(final int projectId, final int shotId, final AddShotToProjectCallback callback) {
        // The client method takes the shot id before the project id.
        RestClientProvider.getApiRetrofitClient().addShotToProject(shotId, projectId, userPreferencesManager.getAccessToken()).enqueue(new Callback<List<Project>>() {
            @Override
            public void onResponse(Call<List<Project>> call, Response<List<Project>> response) {
                // Only the status code is checked; the returned project list is ignored, so an
                // empty body still counts as success.
                if (response.isSuccessful()) {
                    // Echoes the ids the caller passed in rather than anything from the response,
                    // so the caller can match the result to its request.
                    callback.onAddShotToProjectSuccess(projectId, shotId);
                } else {
                    callback.onAddShotToProjectError(projectId, shotId, new ErrorWrapper(response, "addShotToProject"));
                }
            }

            @Override
            public void onFailure(Call<List<Project>> call, Throwable t) {
                callback.onAddShotToProjectError(projectId, shotId, new ErrorWrapper(t, "addShotToProject"));
            }
        });
    }

    @Override
    public void removeShotFromProject(final int projectId, final int shotId, final RemoveShotFromProjectCallback callback) {
        RestClientProvider.getApiRetrofitClient().removeShotFromProject(shotId, null, userPreferencesManager.getAccessToken()).enqueue(new Callback<List<Project>>() {
            @Override
            public void onResponse(Call<List<Project>> call, Response<List<Project>> response) {
                if (response.isSuccessful()) {
                    // As with adding, success depends only on the status code and reports the
                    // caller's own ids.
                    callback.onRemoveShotFromProjectSuccess(projectId, shotId);
                } else {
                    callback.onRemoveShotFromProjectError(projectId, shotId, new ErrorWrapper(response, "removeShotFromProject"));
                }
            }

            @Override
            public void onFailure(Call<List<Project>> call, Throwable t) {
                callback.onRemoveShotFromProjectError(projectId, shotId, new ErrorWrapper(t, "removeShotFromProject"));
            }
        });
    }
}
