package com.dorvedor.devices.rad.shared.model

import com.dorvedor.devices.rad.shared.rpc.response.GenericJsonResponse

/**
 * The machine's answer to a file download.
 */
class DownloadFileResponse : GenericJsonResponse()
