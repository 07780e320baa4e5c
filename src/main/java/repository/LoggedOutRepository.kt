package repository

/** The shared data of the signed-out state; the screens of the signed-in patient hold it in their maps. */
class LoggedOutRepository
