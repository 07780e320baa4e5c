package com.dorvedor.mon.presentation.workflow.patient.profile.report.view

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import java.io.FileInputStream

/**
 * Stand-in for the platform's PDF renderer (native code, which the Robolectric host lacks): reads
 * the number of pages from the file and draws nothing, so that the report's fragment runs on the
 * host. robolectric.properties installs it for README's start (StartApp) and the tests.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    private var pageCount = 0
    private var input: ParcelFileDescriptor? = null

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        this.input = input
        val pdf = FileInputStream(input.fileDescriptor).use { String(it.readBytes(), Charsets.ISO_8859_1) }
        pageCount = Regex("/Type\\s*/Page\\b").findAll(pdf).count()
    }

    @Implementation
    protected fun getPageCount() = pageCount

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page = Shadow.newInstanceOf(PdfRenderer.Page::class.java)

    @Implementation
    protected fun close() {
        input?.close()
    }
}

/** An A4 page of [ShadowPdfRenderer]. */
@Implements(PdfRenderer.Page::class)
class ShadowPdfPage {
    @Implementation
    protected fun getWidth() = 595

    @Implementation
    protected fun getHeight() = 842

    @Implementation
    protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {}

    @Implementation
    protected fun close() {}
}
