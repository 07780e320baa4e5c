package unnamed

/** Runs the job preparation of [viewModel]. */
suspend fun prepareJob(viewModel: TestDriveViewModel) {
    // Any exception from prepare propagates unchanged to the caller.
    viewModel.jobPreparer.prepare()
}
