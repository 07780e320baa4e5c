/*
 * Builds a contact-support form as a RecyclerView list of form items: category, subcategory and
 * question spinners that feed one another, followed by either a read-now article header with a
 * description box and submit button, or a health-provider header in their place. Support content
 * comes from a LiveData on the view model, and each emission rebuilds the item list and creates a
 * new adapter. Spinner listeners write choices into one shared SupportRequest, refill the next
 * spinner's values and switch items on or off by their stored positions. Submit hands the request
 * to the view model once the description is non-empty.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.contactsupport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.DefaultItemAnimator
import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.StyleResolver
import com.dorvedor.mon.adapter.model.TextResolver
import com.dorvedor.mon.data.objects.JsonAdapterData
import com.dorvedor.mon.data.objects.SupportRequest
import com.dorvedor.mon.presentation.ui.base.BindingDelegate
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import databinding.ContactMyAirSupportBinding
import adapters.NotificationsAdapter
import form.ButtonItem
import form.FormItemField
import form.HeaderItem
import form.SpinnerItem
import form.TextAreaItem
import lc.BindingFragment
import util.getLocalizedTitle
import util.getResourceId

/**
 * The BindingFragment members are delegated by Kotlin interface delegation to a BindingDelegate
 * instance, which supplies initBinding and the binding used below.
 */
class ContactMyAirSupportFragment : Fragment(),
    BindingFragment<ContactMyAirSupportBinding> by BindingDelegate<ContactMyAirSupportBinding>() {

    // Uses the activity's view model store when the fragment is attached to one
    private val contactSupportViewModel: ContactMyAirSupportViewModel by ViewModelLazy(
        ContactMyAirSupportViewModel::class,
        { activity?.viewModelStore ?: viewModelStore },
        { ContactMyAirSupportViewModel.factory },
        { defaultViewModelCreationExtras },
    )
    /**
     * Top-level content groups from the latest LiveData emission. Entry i backs category spinner
     * position i + 1, because position 0 is the placeholder.
     */
    private var supportContentGroup: Array<JsonAdapterData.Content>? = null
    /**
     * Child groups of the chosen category. They are replaced on every category change, and entry i
     * backs subcategory position i + 1.
     */
    private var subCategoryContentGroup: Array<JsonAdapterData.Content>? = null

    /**
     * Holds a single placeholder label, set in onCreateView. Every spinner list starts with it, so
     * position 0 always means nothing chosen.
     */
    private var defaultArray: Array<String> = arrayOf()
    private var subCategories = arrayOf<String>()
    private var questions = arrayOf<String>()
    /**
     * One request object shared by all listeners and by the description text getter. It is reused
     * across rebuilds of the form.
     */
    private var supportRequest = SupportRequest()
    /**
     * Adapter positions recorded during setupSupport. They stay -1 until the form is built, so the
     * helpers that index with them must not run before that.
     */
    private var subCategoriesItemIndex = -1
    private var questionsItemIndex = -1
    private var supportArticleReadNowIndex = -1
    private var contactHealthProviderIndex = -1
    private var descriptionBoxIndex = -1
    private var submitButtonIndex = -1
    /**
     * Runs parallel to questions. It gets a leading false so that healthProvider[value] lines up
     * with spinner position value.
     */
    private var healthProvider = arrayOf<Boolean>()
    private var isHealthProviderShown = false
    private val items = arrayListOf<FormItemField>()
    private var adapter: NotificationsAdapter? = null
    /**
     * Character limit passed to the description box.
     */
    private val inputMaxLength = 400

    /**
     * Disables or enables every control after the category spinner. The category handler calls
     * this with false and then re-enables only the subcategory spinner.
     */
    private fun setAllEnabled(enabled: Boolean) {
        adapter?.setItemEnabled(subCategoriesItemIndex, enabled)
        adapter?.setItemEnabled(questionsItemIndex, enabled)
        adapter?.setItemEnabled(descriptionBoxIndex, enabled)
        adapter?.setButtonEnabled(submitButtonIndex, enabled)
    }

    /**
     * Puts the form into its normal state: the health-provider header is hidden, the description
     * and submit are shown, and they are enabled only when a real question is chosen. Disabling
     * also clears the typed description, and validateOnBind is reset so a stale empty-field error
     * is not shown on rebind.
     */
    private fun setVisibilityStates(enabled: Boolean) {
        if (!enabled) {
            supportRequest.description = null
        }
        adapter?.items?.get(descriptionBoxIndex)?.validateOnBind = false
        toggleItemVisibility(supportArticleReadNowIndex, enabled)
        toggleItemVisibility(contactHealthProviderIndex, false)
        toggleItemVisibility(descriptionBoxIndex, true)
        toggleItemVisibility(submitButtonIndex, true)
        adapter?.setItemEnabled(descriptionBoxIndex, enabled)
        adapter?.setButtonEnabled(submitButtonIndex, enabled)
    }

    /**
     * Used when the chosen question is marked for a healthcare provider. It swaps the description
     * and submit for the read-now and health-provider headers.
     */
    private fun showHealthProvider() {
        toggleItemVisibility(descriptionBoxIndex, false)
        toggleItemVisibility(submitButtonIndex, false)
        toggleItemVisibility(supportArticleReadNowIndex, true)
        toggleItemVisibility(contactHealthProviderIndex, true)
    }

    /**
     * Skips the adapter call when the item in this fragment's list already reports the wanted
     * visibility.
     */
    private fun toggleItemVisibility(index: Int, shouldShow: Boolean) {
        if (items[index].isVisible == shouldShow) return

        adapter?.setItemVisible(index, shouldShow)
    }

    private fun setupSupport() {
        // Returns without building anything when no context is available. items then keeps its
        // previous contents.
        val context = contactSupportViewModel.getContextOrReport(this@ContactMyAirSupportFragment) ?: return
        items.clear()

        // Example: with two groups titled A and B this gives [placeholder, A, B]. Picking position
        // 2 reads supportContentGroup[1].
        val categories = defaultArray + (supportContentGroup?.map { getLocalizedTitle(RMONApplication.appContext, it.title) }?.toTypedArray() ?: emptyArray())
        val button = ButtonItem(
            LayoutType.BUTTON,
            TextResolver(R.string.contact_myair_support_submit_btn, context = context),
            ::onSubmitClicked,
            null,
        )
        // The text getter reads supportRequest, so the box shows the current description each time
        // it is rebound.
        val descriptionBox = TextAreaItem(
            LayoutType.EDIT_TEXT_MULTI_LINE,
            TextResolver(R.string.contact_myair_support_description, context = context),
            TextResolver(textStringGetter = { supportRequest.description.orEmpty() }),
            object : FormItemField.OnUpdateValueListener<String> {
                override fun onUpdateValue(value: String) {
                    // Ignores updates that repeat the stored text.
                    if (supportRequest.description.equals(value, ignoreCase = false)) return
                    supportRequest.description = value
                }
            },
            validateOnBind = false,
            showValidRemaining = true,
            maxLength = inputMaxLength,
        )
        // Starts with only the placeholder. The subcategory listener fills its values later.
        val questionItems = SpinnerItem(
            LayoutType.MATERIAL_SPINNER,
            TextResolver(R.string.contact_myair_suppport_question_dropdown, context = context),
            defaultArray,
            { questions.indexOf(supportRequest.faqQuestion) },
            object : FormItemField.OnUpdateValueListener<Int> {
                override fun onUpdateValue(value: Int) {
                    // Reselecting the same question does nothing, so visibility is not toggled
                    // again.
                    if (supportRequest.faqQuestion == questions[value]) return
                    supportRequest.faqQuestion = questions[value]
                    if (value == 0) {
                        setVisibilityStates(false)
                    } else {
                        // Spinner position value maps to content index value - 1 for the read-now
                        // article.
                        contactSupportViewModel.setReadNowItemPosition(value - 1)
                        if (healthProvider[value] && !isHealthProviderShown) {
                            showHealthProvider()
                        } else {
                            setVisibilityStates(true)
                        }
                    }
                }
            },
            true,
            StyleResolver.resolveStyle(context.theme, R.style.MyRiga_PopupMenuTextView_SupportMenu),
        )
        // Starts with only the placeholder. The category listener fills its values.
        val subcategoryItems = SpinnerItem(
            LayoutType.MATERIAL_SPINNER,
            TextResolver(R.string.contact_myair_support_subcategory_dropdown, context = context),
            defaultArray,
            { subCategories.indexOf(supportRequest.faqSubcategory) },
            object : FormItemField.OnUpdateValueListener<Int> {
                override fun onUpdateValue(value: Int) {
                    // A repeated selection is ignored. Otherwise the question is cleared and its
                    // spinner is rebound before new questions are loaded.
                    if (supportRequest.faqSubcategory == subCategories[value]) return
                    supportRequest.faqQuestion = null
                    adapter?.notifyItemChanged(questionsItemIndex)
                    setVisibilityStates(false)
                    val content = subCategoryContentGroup?.map {
                        it.value
                    }?.toTypedArray() ?: emptyArray()
                    // At position 0 this stores the placeholder text itself as the subcategory.
                    supportRequest.faqSubcategory = subCategories[value]
                    adapter?.setItemEnabled(questionsItemIndex, value != 0)
                    // Position 0 loads no content, so questions falls back to just the placeholder
                    // and healthProvider to [false].
                    val contentGroup = if (value > 0) content[value - 1]?.let { contactSupportViewModel.getSupportContent(it) } else null
                    questions = defaultArray + (contentGroup?.contentGroups?.map {
                        getLocalizedTitle(RMONApplication.appContext, it.title)
                    }?.toTypedArray() ?: emptyArray())
                    healthProvider = arrayOf(false) + (contentGroup?.contentGroups?.map {
                        // A question is flagged when its metadata context contains
                        // "healthcare_provider". Missing metadata counts as false.
                        it.metadata?.context?.contains("healthcare_provider") == true
                    }?.toTypedArray() ?: emptyArray())

                    // The question SpinnerItem is updated in place, and its array adapter is
                    // notified so the dropdown shows the new list.
                    questionItems.values = questions.toList()
                    questionItems.arrayAdapter?.notifyDataSetChanged()
                }
            },
            true,
            StyleResolver.resolveStyle(context.theme, R.style.MyRiga_PopupMenuTextView_SupportMenu),
        )
        // Positions follow the order of adds: header 0, category 1, subcategory 2, questions 3,
        // read-now 4, health provider 5, description 6, submit 7.
        items.add(
            HeaderItem(
                LayoutType.HEADER,
                TextResolver(getResourceId(RMONApplication.appContext, "contact_support_issue", "string"), context = context),
                labelStyle = StyleResolver.resolveStyle(context.theme, R.style.MyRiga_HeaderItem),
            )
        )

        items.apply {
            add(
                SpinnerItem(
                    LayoutType.MATERIAL_SPINNER,
                    TextResolver(R.string.contact_myair_support_category_dropdown, context = context),
                    categories,
                    {
                        // Gives -1 while faqCategory is null, because null is never an element of
                        // categories.
                        categories.indexOf(supportRequest.faqCategory)
                    },
                    object : FormItemField.OnUpdateValueListener<Int> {
                        override fun onUpdateValue(value: Int) {
                            // A repeated selection is ignored. A new category clears the
                            // subcategory and question and hides the question-dependent items.
                            if (supportRequest.faqCategory == categories[value]) return
                            supportRequest.faqSubcategory = null
                            supportRequest.faqQuestion = null
                            setVisibilityStates(false)
                            val content = supportContentGroup?.map {
                                it.value
                            }?.toTypedArray() ?: emptyArray()
                            val supportContent = if (value > 0) content[value - 1]?.let { contactSupportViewModel.getSupportContent(it) } else null
                            subCategoryContentGroup = supportContent?.contentGroups?.toTypedArray()
                            // Position 0 stores null rather than the placeholder text.
                            supportRequest.faqCategory = if (value > 0) categories[value] else null
                            setAllEnabled(false)
                            adapter?.setItemEnabled(subCategoriesItemIndex, value != 0)
                            subCategories = defaultArray + (subCategoryContentGroup?.map {
                                getLocalizedTitle(RMONApplication.appContext, it.title)
                            }?.toTypedArray() ?: emptyArray())

                            subcategoryItems.values = subCategories.toList()
                            subcategoryItems.arrayAdapter?.notifyDataSetChanged()
                        }
                    },
                    true,
                    StyleResolver.resolveStyle(context.theme, R.style.MyRiga_PopupMenuTextView_SupportMenu),
                )
            )
        }
        // Each index is read as items.size just before its add, so it equals that item's adapter
        // position.
        subCategoriesItemIndex = items.size
        items.add(subcategoryItems)
        questionsItemIndex = items.size
        items.add(questionItems)
        supportArticleReadNowIndex = items.size
        items.apply {
            add(
                HeaderItem(
                    LayoutType.HEADER,
                    TextResolver(getResourceId(RMONApplication.appContext, "contact_support_available_article", "string"), context = context),
                    action1TextId = R.string.contact_support_available_article_btn,
                    labelStyle = StyleResolver.resolveStyle(context.theme, R.style.MyRiga_HeaderItem),
                    onAction1Clicked = { contactSupportViewModel.showReadNowArticle() },
                )
            )
        }
        contactHealthProviderIndex = items.size
        items.apply {
            add(
                HeaderItem(
                    LayoutType.HEADER,
                    TextResolver(getResourceId(RMONApplication.appContext, "support_healthcare_provider", "string"), context = context),
                    labelStyle = StyleResolver.resolveStyle(context.theme, R.style.MyRiga_HeaderItem),
                )
            )
        }

        descriptionBoxIndex = items.size
        items.add(descriptionBox)
        submitButtonIndex = items.size
        items.add(button)

        // A new adapter is created on every rebuild and replaces the old one on the RecyclerView.
        adapter = NotificationsAdapter(context, items, null)
        binding?.recyclerView?.adapter = adapter
        // The initial state leaves only the category spinner enabled. The description and submit
        // are visible but disabled, and both headers are hidden.
        setAllEnabled(false)
        setVisibilityStates(false)
    }

    /**
     * An empty description turns on validateOnBind and rebinds every row so the box shows its
     * error. Otherwise the request goes to the view model.
     */
    private fun onSubmitClicked(view: View) {
        if (supportRequest.description.isNullOrEmpty()) {
            adapter?.items?.get(descriptionBoxIndex)?.validateOnBind = true
            adapter?.notifyDataSetChanged()
        } else {
            contactSupportViewModel.sendContactSupportRequest(supportRequest)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent and then bound. initBinding runs the block with the binding as
        // receiver.
        val view = inflater.inflate(R.layout.contact_my_air_support_fragment, null, false)
        return initBinding(ContactMyAirSupportBinding.bind(view), this, ContactMyAirSupportFragment::class.simpleName) {
            // Set here because getString needs the fragment to be attached. The spinner lists
            // start from this value until content arrives.
            defaultArray = arrayOf(getString(R.string.notification_electric_anynymous))
            subCategories = defaultArray
            questions = defaultArray
            recyclerView.apply {
                setHasFixedSize(true)
                itemAnimator = DefaultItemAnimator()
                layoutManager = ContactMyAirSupportLayoutManager(context)
            }
            // Observation starts only when an activity is present and myairSupportContent is
            // non-null. It is tied to viewLifecycleOwner, so it stops when the view is destroyed.
            activity?.let { activity ->
                contactSupportViewModel.myairSupportContent?.observe(viewLifecycleOwner) {
                    supportContentGroup = it.contentGroups?.toTypedArray()
                    // Rebuilds the form only while the fragment is added and has a context.
                    if (isAdded && context != null) {
                        setupSupport()
                    }
                }
            }
        }
    }
}
