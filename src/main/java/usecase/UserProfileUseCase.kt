/*
 * Fetches the signed-in patient's profile through the app-sync client and turns it into a
 * UseCaseResult. toResource then maps that result onto a Resource. An answer without data becomes
 * a Failure that carries the answer's error type and message. Otherwise the profile's fields are
 * copied into a UserProfileModel.
 */
package usecase

import com.amazonaws.mobileconnectors.appsync.fetcher.ResponseFetcher
import com.dorvedor.mon.apollo.type.FgSeries
import com.dorvedor.mon.presentation.workflow.patient.profile.UserProfileModel
import di.AppComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import resource.Resource

/** The answer of a use case: its data, or the server's error. */
sealed class UseCaseResult<out T> {
    class Success<T>(val data: T) : UseCaseResult<T>()

    class Failure(val errorType: String, val message: String) : UseCaseResult<Nothing>()

    /**
     * The when needs no else branch because UseCaseResult is sealed and has exactly these two
     * subclasses.
     */
    fun toResource(): Resource<T> = when (this) {
        is Success -> Resource.Success(data)
        is Failure -> Resource.Error(errorType, message)
    }
}

/** Fetches the signed-in patient's profile with the given fetch policy. */
class UserProfileUseCase(
    private val responseFetcherType: ResponseFetcher,
    private val appSyncComponent: AppComponent,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * The whole fetch runs on ioDispatcher, and the caller resumes on its own context with the
     * result.
     */
    suspend fun fetch(): UseCaseResult<UserProfileModel> = withContext(ioDispatcher) {
        val answer = appSyncComponent.appSyncClient().profile(responseFetcherType)
        // A null data returns from the withContext block at once, so the profile fields are never
        // read in that case.
        val profile = answer.data ?: return@withContext UseCaseResult.Failure(answer.errorType, answer.message)
        // The name is first and last name joined by one space. An fgSeries string that matches no
        // FgSeries entry name exactly, case included, becomes FgSeries.unknown.
        UseCaseResult.Success(
            UserProfileModel(
                "${profile.firstName} ${profile.lastName}",
                profile.email,
                profile.completion.overAll,
                profile.completion.aboutMe,
                profile.completion.myHealth,
                profile.completion.myEquipment,
                profile.badges.aboutMe,
                profile.badges.myHealth,
                profile.badges.myEquipment,
                profile.hasMyAchievements,
                FgSeries.entries.firstOrNull { it.name == profile.fgSeries } ?: FgSeries.unknown
            )
        )
    }
}
