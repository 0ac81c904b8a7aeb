/*
 * Caches projects in memory in front of the remote projects source, with one paged feed per
 * request configuration, keyed by its slug, and one map of projects by id shared by every feed.
 * getProjects creates a feed on first use and serves it from memory until it is empty or needs an
 * update, after which page 1 is fetched again; later pages are appended with ids already in the
 * feed dropped. On success, adding or removing a shot changes the cached project's shot count and
 * that shot's project feed, then tells the shots repository before the caller's callback runs.
 */
package privovex.rippple.data.source.repositories;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import privovex.rippple.data.models.Project;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.cache.CachedFeed;
import privovex.rippple.data.models.app.configs.ProjectsRequestConfig;
import privovex.rippple.data.source.ProjectsDataSource;
import privovex.rippple.data.source.remote.ProjectsRemoteDataSource;

public class ProjectsRepository implements ProjectsDataSource {

    public static final String TAG = ProjectsRepository.class.getSimpleName();
    private static ProjectsRepository INSTANCE = null;

    private ProjectsRemoteDataSource projectsRemoteDataSource;

    /**
     * One feed per config slug; each is built with that config's maximum cache duration.
     */
    private HashMap<String, CachedFeed> cachedProjectsFeeds;
    /**
     * Projects by id, shared across feeds; a project listed by several feeds is stored once.
     */
    private HashMap<Integer, Project> cachedProjects;

    public static ProjectsRepository get() {
        if (INSTANCE == null) {
            INSTANCE = new ProjectsRepository();
        }
        return INSTANCE;
    }

    private ProjectsRepository() {
        projectsRemoteDataSource = ProjectsRemoteDataSource.get();

        cachedProjectsFeeds = new HashMap<>();
        cachedProjects = new HashMap<>();
    }

    @Override
    public void getProjects(final ProjectsRequestConfig requestConfig, final GetProjectsCallback callback) {

        /* Add a feed for this config to cached feeds */
        if (!cachedProjectsFeeds.containsKey(requestConfig.slug)) {
            cachedProjectsFeeds.put(requestConfig.slug, new CachedFeed(requestConfig.maximumCacheDuration));
        }

        final CachedFeed cachedFeed = cachedProjectsFeeds.get(requestConfig.slug);
        // An empty feed, whether new or emptied earlier, starts from page 1.
        if (cachedFeed.itemIds.isEmpty()) {
            //no cache present, create new
            getMoreProjects(requestConfig, 1, callback);
        } else {

            // A stale feed is reset first; the cached project objects are kept and overwritten as
            // page 1 arrives.
            if (cachedFeed.needsUpdate()) {
                cachedFeed.reset();
                getMoreProjects(requestConfig, 1, callback);
            } else {
                callback.onGetProjectsSuccess(generateProjectsList(cachedFeed.itemIds));
            }
        }
    }

    /**
     * Needs a feed for this slug to exist, which getProjects creates; otherwise the lookup returns
     * null and reading lastPage fails.
     */
    public void getMoreProjects(final ProjectsRequestConfig requestConfig, GetProjectsCallback callback) {
        CachedFeed cachedFeed = cachedProjectsFeeds.get(requestConfig.slug);
        getMoreProjects(requestConfig, cachedFeed.lastPage + 1, callback);
    }

    @Override
    public void getMoreProjects(final ProjectsRequestConfig requestConfig, final int currentPage, final GetProjectsCallback callback) {
        final CachedFeed cachedProjectsFeed = cachedProjectsFeeds.get(requestConfig.slug);

        projectsRemoteDataSource.getMoreProjects(requestConfig, currentPage, new GetProjectsCallback() {
            @Override
            public void onGetProjectsSuccess(List<Project> projects) {
                for (Project project : projects) {
                    // Each incoming project replaces any cached object with the same id, so
                    // objects handed out earlier are not changed.
                    cachedProjects.put(project.id, project);
                }

                // Filtering runs before the ids are appended, so only projects new to this feed
                // are added and returned; a project already on an earlier page is not repeated.
                List<Integer> projectIds = generateProjectIdsList(cachedProjectsFeed, projects);

                cachedProjectsFeed.lastPage = currentPage;
                // The feed's age is measured from when the response is handled, not when the
                // request was sent.
                cachedProjectsFeed.lastUpdate = new Date().getTime();
                cachedProjectsFeed.itemIds.addAll(projectIds);

                callback.onGetProjectsSuccess(generateProjectsList(projectIds));
            }

            @Override
            public void onGetProjectsError(ErrorWrapper error) {
                callback.onGetProjectsError(error);
            }
        });
    }

    @Override
    public void getProject(final int projectId, final GetProjectCallback callback) {
        // A cached project is returned with no remote call, however old it is.
        if (cachedProjects.containsKey(projectId)) {
            callback.onGetProjectSuccess(cachedProjects.get(projectId));
        } else {
            projectsRemoteDataSource.getProject(projectId, new GetProjectCallback() {
                @Override
                public void onGetProjectSuccess(Project project) {
                    // Stored under the requested id rather than project.id.
                    cachedProjects.put(projectId, project);
                    callback.onGetProjectSuccess(cachedProjects.get(projectId));
                }

                @Override
                public void onGetProjectError(ErrorWrapper error) {
                    callback.onGetProjectError(error);
                }
            });
        }
    }

    /**
     * Clears only the feed for this config; unknown slugs are ignored and cached projects are
     * kept.
     */
    public void resetFeed(ProjectsRequestConfig requestConfig) {
        if (cachedProjectsFeeds.containsKey(requestConfig.slug)) {
            cachedProjectsFeeds.get(requestConfig.slug).reset();
        }
    }

    /**
     * Drops all projects and every feed, so the next getProjects for any config starts from page
     * 1.
     */
    public void clearProjects() {
        cachedProjects.clear();
        cachedProjectsFeeds.clear();
    }

    @Override
    public void createProject(String name, String description, final CreateProjectCallback callback) {

    }

    @Override
    public void deleteProject(int projectId, final DeleteProjectCallback callback) {

    }

    @Override
    public void addShotToProject(final int projectId, final int shotId, final AddShotToProjectCallback callback) {
        projectsRemoteDataSource.addShotToProject(projectId, shotId, new AddShotToProjectCallback() {
            // The callback's own projectId and shotId parameters hide the outer ones, so the
            // values reported back by the remote call are the ones used below.
            @Override
            public void onAddShotToProjectSuccess(int projectId, int shotId) {

                // Update shots count in cache
                Project project = cachedProjects.get(projectId);
                if (project != null) {
                    project.shotsCount++;
                }

                // Update shot's projects feed
                CachedFeed cachedProjectsFeed = cachedProjectsFeeds.get(ProjectsRequestConfig.getShotProjectsSlug(shotId));
                // The id is put at the front only when the shot's feed is already loaded; a
                // missing or empty feed is left for the next getProjects to fill from the server.
                if (cachedProjectsFeed != null && !cachedProjectsFeed.itemIds.isEmpty()) {
                    cachedProjectsFeed.itemIds.add(0, projectId);
                }

                // The shots repository is updated before the caller's callback runs, so the caller
                // sees both caches already changed.
                ShotsRepository.get().onShotAddedToProject(shotId, projectId);
                callback.onAddShotToProjectSuccess(projectId, shotId);
            }

            @Override
            public void onAddShotToProjectError(int projectId, int shotId, ErrorWrapper error) {
                callback.onAddShotToProjectError(projectId, shotId, error);
            }
        });
    }

    @Override
    public void removeShotFromProject(final int projectId, final int shotId, final RemoveShotFromProjectCallback callback) {
        projectsRemoteDataSource.removeShotFromProject(projectId, shotId, new RemoveShotFromProjectCallback() {
            @Override
            public void onRemoveShotFromProjectSuccess(int projectId, int shotId) {

                // Update shots count
                Project project = cachedProjects.get(projectId);
                if (project != null) {
                    project.shotsCount--;
                }

                // Update shot's projects feed
                CachedFeed cachedProjectsFeed = cachedProjectsFeeds.get(ProjectsRequestConfig.getShotProjectsSlug(shotId));
                if (cachedProjectsFeed != null && !cachedProjectsFeed.itemIds.isEmpty()) {
                    // The index is looked up first because passing the int id straight to remove
                    // would treat it as a position in the list.
                    int indexToRemove = cachedProjectsFeed.itemIds.indexOf(projectId);
                    if (indexToRemove != -1) {
                        cachedProjectsFeed.itemIds.remove(indexToRemove);
                    }
                }

                ShotsRepository.get().onShotRemovedFromProject(shotId, projectId);
                callback.onRemoveShotFromProjectSuccess(projectId, shotId);
            }

            @Override
            public void onRemoveShotFromProjectError(int projectId, int shotId, ErrorWrapper error) {
                callback.onRemoveShotFromProjectError(projectId, shotId, error);
            }
        });
    }

    /**
     * Keeps the order of the ids; an id missing from the map yields a null entry.
     */
    private List<Project> generateProjectsList(List<Integer> projectIds) {
        List<Project> projects = new ArrayList<>();
        for (Integer projectId : projectIds) {
            projects.add(cachedProjects.get(projectId));
        }
        return projects;
    }

    private List<Integer> generateProjectIdsList(CachedFeed feed, List<Project> projects) {
        List<Integer> projectIds = new ArrayList<>();

        for (Project project : projects) {
            if (!feed.itemIds.contains(project.id)) { //Filter out projects already present in feed
                projectIds.add(project.id);
            }
        }

        return projectIds;
    }

}
