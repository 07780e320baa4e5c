package base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import analytics.AnalyticsManager;
import logging.Logger;

import com.dorvedor.mon.data.controller.AnalyticsConstants;
import com.dorvedor.mon.data.controller.AnalyticsScreenName;
import com.dorvedor.mon.data.model.AnalyticsEvent;
import com.dorvedor.mon.data.repository.base.SharedId;
import com.dorvedor.mon.presentation.ui.base.BaseRepository;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import di.AppComponent;

/**
 * Base of the screens' view models: owns the screen's repository and reports analytics.
 */
public class BaseViewModel<R extends BaseRepository> extends ViewModel {
    private final R repository;
    private final Map<SharedId, Object> repositoryMap = new EnumMap<>(SharedId.class);

    public BaseViewModel(Class<R> repositoryClass) {
        try {
            repository = repositoryClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + repositoryClass.getName(), e);
        }
    }

    /**
     * The view model also works on the shared data that sharedIds name. onRepositoryReady runs
     * once the view model is built.
     */
    public BaseViewModel(Class<R> repositoryClass, AppComponent appComponent, SharedId... sharedIds) {
        this(repositoryClass);
        for (SharedId id : sharedIds) {
            Object shared = appComponent.sharedRepository(id);
            if (shared != null) repositoryMap.put(id, shared);
        }
        new Handler(Looper.getMainLooper()).post(() -> onRepositoryReady(repository));
    }

    protected void onRepositoryReady(R repository) {
    }

    public Map<SharedId, Object> getRepositoryMap() {
        return repositoryMap;
    }

    /** The fragment's context; a fragment without one is logged and gets null. */
    public Context getContextOrReport(Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) Logger.INSTANCE.warning(getClass().getSimpleName(), "No context for " + fragment, null);
        return context;
    }

    public void logEvent(String event) {
        logEvent(event, Collections.emptyMap());
    }

    public void logEvent(String event, Map<String, ?> params) {
        AnalyticsManager.INSTANCE.logEvent(event, new HashMap<>(params));
    }

    public R getRepository() {
        return repository;
    }

    public void logEvent(AnalyticsEvent event) {
        logEvent(event, Collections.emptyMap());
    }

    public void logEvent(AnalyticsEvent event, Map<String, ?> params) {
        logEvent(event.toString(), params);
    }

    /**
     * Reports the screen view of the fragment's class, when the map knows it.
     */
    public void logScreenName(Fragment fragment, Map<String, AnalyticsScreenName.ScreenInfo> screens) {
        logScreenName(fragment.getClass(), screens, null);
    }

    /**
     * Reports the screen view of the activity's class, with extra parameters, when the map knows it.
     */
    public void logScreenName(Activity activity, Map<String, AnalyticsScreenName.ScreenInfo> screens, Map<String, ?> extra) {
        logScreenName(activity.getClass(), screens, extra);
    }

    private void logScreenName(Class<?> screen, Map<String, AnalyticsScreenName.ScreenInfo> screens, Map<String, ?> extra) {
        AnalyticsScreenName.ScreenInfo info = screens.get(screen.getSimpleName());
        if (info != null) {
            Map<String, Object> params = extra == null ? new HashMap<>() : new HashMap<>(extra);
            params.put(AnalyticsEvent.Param.SCREEN_NAME.toString(), info.getScreenName());
            params.put(AnalyticsConstants.FEATURE.toString(), info.getFeature().toString());
            logEvent(AnalyticsEvent.SCREEN_VIEW, params);
        }
    }
}
