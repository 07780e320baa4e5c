/*
 * Builds, once in the object's initializer, the GraphQL selection sets for a patient wrapper query
 * as lists of field descriptors made by d. Each d call takes a response name and a type, then
 * lists, the last of which is the child selection; leaf fields pass an empty one. The lists are
 * built bottom-up so each parent can nest a child list that already exists: calloutFields and
 * cardHeaderFields feed supplementalFields, and the three button lists feed buttonFields. All of
 * these rise through contentFields and narrativeScreensFields to patientWrapperFields, the root.
 */
package unnamed

import com.apollographql.apollo.api.d
import com.apollographql.apollo.api.e
import com.apollographql.apollo.api.m

public object CardFields {
  /**
   * Leaf fields url and anchorPoint, with both types passed through e.b.
   */
  public val backgroundImageFields: List<mp2>

  public val calloutFields: List<mp2>

  public val cardHeaderFields: List<mp2>

  public val supplementalFields: List<mp2>

  public val ctaFields: List<mp2>

  public val secondaryButtonFields: List<mp2>

  public val toolbarButtonFields: List<mp2>

  public val buttonFields: List<mp2>

  public val contentFields: List<mp2>

  public val narrativeScreensFields: List<mp2>

  public val patientWrapperFields: List<mp2>


  init {
    // One shared empty list fills every list slot of d that a field does not use.
    val empty = emptyList<Nothing>()
    val stringScalar = StringScalars.type

    val url = d("url", e.b(stringScalar), null, empty, empty, empty)
    val anchorPoint = d("anchorPoint", e.b(AnchorPointType.type), null, empty, empty, empty)
    this.backgroundImageFields = listOf(url, anchorPoint)

    val title = d("title", lp2(stringScalar), null, empty, empty, empty)
    val value = d("value", lp2(stringScalar), null, empty, empty, empty)
    val callout = d("callout", stringScalar, null, empty, empty, empty)
    this.calloutFields = listOf(title, value, callout)

    val analyticsId = d("analyticsId", stringScalar, null, empty, empty, empty)
    val action = d("action", ActionType.type, null, empty, empty, empty)
    // actionDestinationUrl is the only field here typed with UrlScalars.
    val actionDestinationUrl = d("actionDestinationUrl", UrlScalars.type, null, empty, empty, empty)
    val image = d("image", stringScalar, null, empty, empty, empty)
    // This is a separate descriptor from the callout title, though it has the same name and type.
    val headerTitle = d("title", lp2(stringScalar), null, empty, empty, empty)
    this.cardHeaderFields = listOf(analyticsId, action, actionDestinationUrl, image, headerTitle,
      d("subtitle", lp2(stringScalar), null, empty, empty, empty))

    val sectionTitle = d("title", lp2(stringScalar), null, empty, empty, empty)
    val sectionSubtitle = d("subtitle", lp2(stringScalar), null, empty, empty, empty)
    val sectionCallout = d("callout", stringScalar, null, empty, empty, empty)
    // dataPoints nests calloutFields as its child selection, so calloutFields must be assigned
    // first.
    val dataPoints = d("dataPoints", lp2(jp2(e.b(DateScalars.type))), null, empty, empty, this.calloutFields)
    this.supplementalFields = listOf(sectionTitle, sectionSubtitle, sectionCallout, dataPoints,
      d("supplementalSection", SupplementalSectionType.type, null, empty, empty, this.cardHeaderFields))

    val ctaAction = d("action", e.b(ActionType.type), null, empty, empty, empty)
    val ctaStyle = d("style", e.b(ButtonStyleType.type), null, empty, empty, empty)
    val ctaTitle = d("title", stringScalar, null, empty, empty, empty)
    // The CTA, secondary and toolbar lists hold identical fields but are built as separate lists.
    this.ctaFields = listOf(ctaAction, ctaStyle, ctaTitle,
      d("accessibilityText", lp2(stringScalar), null, empty, empty, empty),
      d("shareTextDescription", stringScalar, null, empty, empty, empty),
      d("shareTextValue", stringScalar, null, empty, empty, empty))

    val secondaryAction = d("action", e.b(ActionType.type), null, empty, empty, empty)
    val secondaryStyle = d("style", e.b(ButtonStyleType.type), null, empty, empty, empty)
    val secondaryTitle = d("title", stringScalar, null, empty, empty, empty)
    this.secondaryButtonFields = listOf(secondaryAction, secondaryStyle, secondaryTitle,
      d("accessibilityText", lp2(stringScalar), null, empty, empty, empty),
      d("shareTextDescription", stringScalar, null, empty, empty, empty),
      d("shareTextValue", stringScalar, null, empty, empty, empty))

    val toolbarAction = d("action", e.b(ActionType.type), null, empty, empty, empty)
    val toolbarStyle = d("style", e.b(ButtonStyleType.type), null, empty, empty, empty)
    val toolbarTitle = d("title", stringScalar, null, empty, empty, empty)
    this.toolbarButtonFields = listOf(toolbarAction, toolbarStyle, toolbarTitle,
      d("accessibilityText", lp2(stringScalar), null, empty, empty, empty),
      d("shareTextDescription", stringScalar, null, empty, empty, empty),
      d("shareTextValue", stringScalar, null, empty, empty, empty))

    val buttonType = ButtonType.type
    // Only primary wraps its type in e.b; secondary and leadingToolbar use ButtonType.type as it
    // is.
    this.buttonFields = listOf(
      d("primary", e.b(buttonType), null, empty, empty, this.ctaFields),
      d("secondary", buttonType, null, empty, empty, this.secondaryButtonFields),
      d("leadingToolbar", buttonType, null, empty, empty, this.toolbarButtonFields))

    val screenAnalyticsId = d("analyticsId", lp2(stringScalar), null, empty, empty, empty)
    val backgroundImage = d("backgroundImage", e.b(BackgroundImageType.type), null, empty, empty, this.backgroundImageFields)
    val layout = d("layout", e.b(LayoutType.type), null, empty, empty, empty)
    val content = d("content", e.b(ContentType.type), null, empty, empty, this.supplementalFields)
    val buttons = d("buttons", e.b(ButtonsType.type), null, empty, empty, this.buttonFields)
    // showPagingIndicator is the only Boolean field in these lists.
    this.contentFields = listOf(screenAnalyticsId, backgroundImage, layout, content, buttons,
      d("showPagingIndicator", e.b(BooleanScalars.type), null, empty, empty, empty))

    val narrativeScreensType = lp2(jp2(e.b(NarrativeScreenType.type)))
    // narrativeScreens is the only field with arguments: kf.a pairs PatientWrapperType's
    // narrativeScreensIdArgument with m.b applied to np2 of the name narrativeScreensId.
    val narrativeScreensArguments = kf.a(PatientWrapperType.narrativeScreensIdArgument, m.b(np2("narrativeScreensId")))
    this.narrativeScreensFields = listOf(
      d("narrativeScreens", narrativeScreensType, null, empty, narrativeScreensArguments, this.contentFields))

    // At the root, getPatientWrapper nests narrativeScreensFields, which reaches every other list
    // through contentFields.
    this.patientWrapperFields = listOf(
      d("getPatientWrapper", PatientWrapperType.type, null, empty, empty, this.narrativeScreensFields))
  }
}
