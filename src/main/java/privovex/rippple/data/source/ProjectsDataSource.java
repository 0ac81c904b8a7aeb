/*
 * Declares asynchronous operations on projects: listing and paging projects selected by a
 * ProjectsRequestConfig, fetching, creating and deleting a project, and adding or removing shots.
 * Each call returns void and answers through its own callback with a success method and an error
 * method. Unlike the buckets contract, there is no operation here to update a project's name or
 * description.
 */
package privovex.rippple.data.source;

import java.util.List;

import privovex.rippple.data.models.Project;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.ProjectsRequestConfig;

/**
 * ProjectsDataSource interface
 */

public interface ProjectsDataSource {

    interface GetProjectsCallback {
        void onGetProjectsSuccess(List<Project> projects);

        void onGetProjectsError(ErrorWrapper errorWrapper);
    }

    interface GetProjectCallback {
        void onGetProjectError(ErrorWrapper errorWrapper);

        void onGetProjectSuccess(Project project);
    }

    interface CreateProjectCallback {
        void onCreateProjectError(ErrorWrapper errorWrapper);

        void onCreateProjectSuccess(Project project);
    }

    /**
     * Both outcomes carry the project id, so a shared listener can tell which delete finished.
     */
    interface DeleteProjectCallback {
        void onDeleteProjectError(int projectId, ErrorWrapper errorWrapper);

        void onDeleteProjectSuccess(int projectId);
    }

    /**
     * Both outcomes carry the project id and the shot id. A single listener can match each result
     * to the pair it asked about, and the remove callback below does the same.
     */
    interface AddShotToProjectCallback {
        void onAddShotToProjectError(int projectId, int shotId, ErrorWrapper errorWrapper);

        void onAddShotToProjectSuccess(int projectId, int shotId);
    }

    interface RemoveShotFromProjectCallback {
        void onRemoveShotFromProjectError(int projectId, int shotId, ErrorWrapper errorWrapper);

        void onRemoveShotFromProjectSuccess(int projectId, int shotId);
    }


    void getProjects(ProjectsRequestConfig config, GetProjectsCallback getProjectsCallback);

    /**
     * Uses the same config and callback as getProjects, with a page number added.
     */
    void getMoreProjects(ProjectsRequestConfig config, int page,
                         GetProjectsCallback getProjectsCallback);

    void getProject(int id, GetProjectCallback getProjectCallback);

    void createProject(String name, String description,
                       CreateProjectCallback createProjectCallback);

    void deleteProject(int id, DeleteProjectCallback deleteProjectCallback);

    /**
     * id is the project and shotId is the shot to add to it.
     */
    void addShotToProject(int id, int shotId,
                          AddShotToProjectCallback addShotToProjectCallback);

    void removeShotFromProject(int id, int shotId,
                               RemoveShotFromProjectCallback removeShotFromProjectCallback);
}
