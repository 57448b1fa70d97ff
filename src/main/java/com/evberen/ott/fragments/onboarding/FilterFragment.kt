/*
 * Shows a filter screen where the user picks content partners and pay types, saves the choice and
 * closes the hosting activity. onCreateView looks up the views, sets up three grids and calls
 * loadFilters. The success callback of loadFilters gets the filter groups from OttSdkBridge,
 * restores any saved selection from AppPrefs and attaches one MultiViewAdapter per list. The lists
 * in filterItems are shared state: item taps, the select/clear-all button and apply all read and
 * write each entry's isSelected flag in place. On apply, the flags become comma-joined code
 * strings and then filterValue, which is stored locally for a guest; for a logged-in user the
 * unselected partners are sent to the server before the activity finishes.
 */
package com.evberen.ott.fragments.onboarding

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiViewAdapter
import app.details.ErrorStateFragment
import app.utils.AppPrefs
import app.utils.GridEdgeSpacingDecoration
import common.Logger2
import app.utils.NetworkUtils
import app.utils.OttSdkBridge
import callbacks.FilterItemClickListener
import com.evberen.ott.activity.LoadScreenActivity
import com.evberen.ott.enums.ScreenType
import com.evberen.ottsdk.ContentFilterWithImage
import com.evberen.ottsdk.model.Error
import com.evberen.scope.R

/**
 * Serves as the tap listener for all three adapters. The clear-all button's label doubles as its
 * state: its click handler compares the label text to decide whether to clear every selection or
 * select everything.
 */
class FilterFragment : ErrorStateFragment(), FilterItemClickListener {
    /**
     * Grids for subscribed partners, other partners and pay types. In onCreateView each grid gets
     * its own layout manager and decoration, and it gets its adapter once the filter load
     * succeeds.
     */
    private var subscribedPartnerRecycler: RecyclerView? = null
    private var partnerRecycler: RecyclerView? = null
    private var contentRecycler: RecyclerView? = null
    /**
     * Filter groups from the SDK. They are edited in place: hidden entries are removed and
     * isSelected is toggled, and apply reads them back. applySelectionFromPrefs indexes this list
     * directly, so it relies on the partner group being at position 0 and the pay-type group at
     * position 1.
     */
    private var filterItems: List<ContentFilterWithImage>? = null
    private var subscribedPartnerAdapter: MultiViewAdapter? = null
    /**
     * Comma-joined codes of the chosen partners, rebuilt on each apply. When nothing is chosen it
     * holds every partner code instead.
     */
    private var partnerCodes: String? = ""
    /**
     * Codes of partners left unselected, joined with '$'. It is built only for a logged-in user
     * and sent to the server.
     */
    private var unselectedPartnerCodes: String? = ""
    /**
     * Comma-joined pay-type codes, built on apply with the same rules as partnerCodes.
     */
    private var payTypeCodes: String? = ""
    /**
     * Combined filter string such as partnerCode:A,B;payType:free. buildFilterValue produces it,
     * and apply writes it to AppPrefs.
     */
    private var filterValue: String? = ""
    /**
     * Adapter for the pay-type grid. Single-selection taps refresh only this adapter.
     */
    private var payTypeAdapter: MultiViewAdapter? = null
    private var partnerAdapter: MultiViewAdapter? = null
    private var scrollView: NestedScrollView? = null
    private var errorText: TextView? = null
    private var dividerView: View? = null
    private var subscribedPartnerTitle: TextView? = null
    private  var partnerTitle: TextView? = null
    private  var contentTitle: TextView? = null
    private  var applyButton: Button? = null
    private  var clearAllButton: Button? = null


    /**
     * Merges partnerCodes and payTypeCodes into filterValue with ';' between sections and 'key:'
     * before each one. The outcome depends on what filterValue holds before the call, because each
     * branch reads it before overwriting it.
     */
    private fun buildFilterValue(){
        if (partnerCodes!!.isNotEmpty()) {
            // On the first apply filterValue is empty, so partnerCodes A,B gives partnerCode:A,B
            // here.
            filterValue = if (filterValue!!.isEmpty()) {
                "partnerCode:" + partnerCodes
            } else {
                "partnerCode:" + partnerCodes + ";" + "payType:" + payTypeCodes
            }

            // Appends the pay-type section. Starting from an empty filterValue with partnerCodes
            // A,B and payTypeCodes free, the result is partnerCode:A,B;payType:free.
            if (payTypeCodes!!.isNotEmpty()) {
                filterValue = if (filterValue!!.isEmpty()) {
                    "payType:$payTypeCodes"
                } else {
                    "$filterValue;payType:$payTypeCodes"
                }
            }
        }else{
            // With no partner codes only the pay-type section is written, for example payType:free
            // from an empty start. With both strings empty, filterValue is left as it was.
            if (payTypeCodes!!.isNotEmpty()) {
                filterValue = if (filterValue!!.isEmpty()) {
                    "payType:$payTypeCodes"
                } else {
                    "$filterValue;payType:$payTypeCodes"
                }
            }
        }
    }

    /**
     * Shows progress, then asks OttSdkBridge for the filter groups. Both callbacks check isAdded
     * first, so they do not touch views or resources once the fragment is detached.
     */
    private fun loadFilters() {
        setProgressVisible(true)
        OttSdkBridge.getContentFilters(requireActivity(), object : OttSdkBridge.ApiStatusListener {
            override fun onSuccess(data: Any?) {
                if (isAdded) {
                    // Unchecked cast: the callback delivers Any?, and the rest of the method
                    // treats it as a list of ContentFilterWithImage.
                    filterItems = data as List<ContentFilterWithImage>?
                    val filterSelectedFromPrefs = AppPrefs.getInstance(context)
                        .getString("pref_key_filter_selected_content")
                    // A non-empty value is a selection saved by an earlier guest apply, in the
                    // form partnerCode:codes;payType:codes, where either section can be missing.
                    // The !! throws if the pref comes back null.
                    if (!(filterSelectedFromPrefs!!.isEmpty())) {
                        // Both sections are present. Index 0 of the split is the partner section
                        // and index 1 the pay-type section: partnerCode:A,B;payType:free gives
                        // partnerCode:A,B and payType:free.
                        if(filterSelectedFromPrefs.contains(";")) {
                            val filterFromPrefsArr = filterSelectedFromPrefs.split(";")
                            //partner
                            val filterFromPrefsArrPartner = filterFromPrefsArr[0]
                            if(filterFromPrefsArrPartner.contains("partnerCode")) {
                                applySelectionFromPrefs(filterFromPrefsArrPartner, 0)
                            }
                            //paytype
                            val filterFromPrefsArrPayType = filterFromPrefsArr[1]
                            if(filterFromPrefsArrPayType.contains("payType")){
                                applySelectionFromPrefs(filterFromPrefsArrPayType, 1)
                            }
                        }else{
                            // A single section is routed by the key it contains.
                            if(filterSelectedFromPrefs.contains("partnerCode")) {
                                applySelectionFromPrefs(filterSelectedFromPrefs, 0)
                            }else if(filterSelectedFromPrefs.contains("payType")){
                                applySelectionFromPrefs(filterSelectedFromPrefs, 1)
                            }
                        }
                        // A saved selection was restored, so the button offers to clear it.
                        clearAllButton?.setText(getActivity()?.getResources()?.getString(R.string.clear_all))
                    } else {
                        // No saved choice: the label depends on whether the server marked any
                        // partner, subscribed or other, as a default selection. Pay-type defaults
                        // are not checked here.
                        var isDefaultSelectionPresent = false
                        filterItems?.forEach { item ->
                            if (item.filterCode.equals("partnerCode")) {
                                item.otherPartners.forEach {
                                    if (it.defaultSelection) {
                                        isDefaultSelectionPresent = true
                                    }
                                }
                                item.subscribedPartners.forEach {
                                    if (it.defaultSelection) {
                                        isDefaultSelectionPresent = true
                                    }
                                }
                            }
                        }
                        if (isDefaultSelectionPresent) {
                            clearAllButton?.setText(getActivity()?.getResources()?.getString(R.string.clear_all))
                        } else {
                            clearAllButton?.setText(getActivity()?.getResources()?.getString(R.string.select_all))
                        }
                    }

                    // The select/clear-all button is shown only if at least one group allows
                    // several choices.
                    val isMultiSelectionSupported =
                        filterItems!!.any { it.isMultiSelectionSupported }

                    clearAllButton!!.visibility = if (isMultiSelectionSupported) View.VISIBLE else View.GONE
                        filterItems?.forEach { item ->


                            if (item.filterCode.equals("partnerCode")) {

                                // Subscribed partners get their own grid, title and divider only
                                // when that list is non-empty. Otherwise the other-partner grid
                                // takes the alternative title.
                                if (item.subscribedPartners != null && item.subscribedPartners!!.size > 0) {

                                    // Entries with display false are removed in place through an
                                    // iterator, since removing inside a for-each would raise
                                    // ConcurrentModificationException. Because this removes them
                                    // from filterItems itself, later selection scans and code
                                    // building never see them.
                                    item.subscribedPartners?.let { subscribedPartners ->
                                        val iterator = subscribedPartners.iterator()

                                        while (iterator.hasNext()) {
                                            val subscribedPartner = iterator.next()
                                            if (!subscribedPartner.display) {
                                                iterator.remove()
                                            }
                                        }
                                    }
                                    subscribedPartnerRecycler!!.visibility = View.VISIBLE
                                    subscribedPartnerTitle!!.visibility = View.VISIBLE
                                    dividerView!!.visibility = View.VISIBLE

                                    // The adapter is given the same list objects, so taps flip
                                    // isSelected on the very entries that apply reads later.
                                    subscribedPartnerAdapter =
                                        MultiViewAdapter(
                                            activity,
                                            ScreenType.FILTER_CONTENT,
                                            item.subscribedPartners,
                                            item.isMultiSelectionSupported
                                        )
                                    subscribedPartnerRecycler?.adapter = subscribedPartnerAdapter
                                    subscribedPartnerAdapter!!.setFilterListener(this@FilterFragment)
                                    partnerTitle!!.text =
                                        getString(R.string.title_content_partners1)
                                } else {
                                    partnerTitle!!.text = getString(R.string.title_content_partners)
                                }
                                // Hidden other partners are removed the same way. This runs
                                // whether or not a subscribed section exists.
                                var iterator = item.otherPartners.iterator()
                                while (iterator.hasNext()) {
                                    var otherPartner = iterator.next()
                                    if (!otherPartner.display) {
                                        iterator.remove()
                                    }
                                }

                                partnerAdapter =
                                    MultiViewAdapter(
                                        getActivity(),
                                        ScreenType.FILTER_CONTENT,
                                        item.otherPartners,
                                        item.isMultiSelectionSupported
                                    )
                                partnerRecycler?.adapter = partnerAdapter
                                partnerAdapter!!.setFilterListener(this@FilterFragment)
                            } else if (item.filterCode.equals("payType")) {
                                // Hidden pay types are removed before the pay-type adapter is
                                // built.
                                var iterator2 = item.data.iterator()
                                while (iterator2.hasNext()) {
                                    var payType = iterator2.next()
                                    if (!payType.display) {
                                        iterator2.remove()
                                    }
                                }
                                payTypeAdapter =
                                    MultiViewAdapter(
                                        getActivity(),
                                        ScreenType.FILTER_CONTENT,
                                        item.data,
                                        item.isMultiSelectionSupported
                                    )
                                contentRecycler?.adapter = payTypeAdapter
                                payTypeAdapter!!.setFilterListener(this@FilterFragment)
                            }

                        }

                    // Only now is the content shown and the progress indicator hidden.
                    showContentState(true)
                    setProgressVisible(false)
                }
            }

            // On failure the content is hidden and the error text is shown. showContentState also
            // turns the apply button into an OK button that only closes the activity.
            override fun onFailure(error: Error?) {
                if (isAdded) {
                    showContentState(false)
                    // When the error code is 1, its message is replaced with the no-internet
                    // string before it is shown.
                    if (error!!.code == 1) {
                        error.message = getString(R.string.unable_to_connect_to_internet)
                    }
                    errorText!!.text = error.message
                    setProgressVisible(false)
                }
            }
        })
    }

    /**
     * Called by an adapter with the tapped position and that adapter's backing list. It updates
     * isSelected on the shared entries, then relabels the select/clear-all button from a scan of
     * every group.
     */
    override fun onFilterItemClick(
        i: Int,
        dataList: List<Any?>?,
        top: Int,
        isMultiSelection: Boolean
    ) {
        // Multi-selection toggles the tapped entry. Only the check matching the entry's runtime
        // type applies, so one path serves all three lists.
        if (isMultiSelection) {
            val item = dataList!![i]
            if (item is ContentFilterWithImage.SubscribedPartner) {
                item.isSelected =
                    !item.isSelected
            }
            val item1 = dataList[i]
            if (item1 is ContentFilterWithImage.OtherPartner) {
                item1.isSelected =
                    !item1.isSelected
            }
            val item2 = dataList[i]
            if (item2 is ContentFilterWithImage.Data) {
                item2.isSelected =
                    !item2.isSelected
            }
        } else {
            // Single selection assumes pay-type Data entries, because every element is cast to
            // Data. A top of NO_POSITION deselects the tapped entry. Otherwise only index i stays
            // selected: i = 2 in a list of four clears indexes 0, 1 and 3 and selects 2.
            if (top == RecyclerView.NO_POSITION) {
                val dataone = dataList!![i] as ContentFilterWithImage.Data
                dataone.isSelected = false
            } else {
                for (index in dataList!!.indices) {
                    val data = dataList[index] as ContentFilterWithImage.Data
                    data.isSelected = index == i
                }
            }
            // Only the pay-type grid is refreshed on this path.
            payTypeAdapter!!.notifyDataSetChanged()
        }

        // If any entry in any group is selected, the button offers to clear; if none is, it offers
        // to select all.
        var isValueSelected = false
        filterItems!!.forEach { item ->
            if (item.filterCode == "partnerCode") {
                item.subscribedPartners.forEach { partner ->
                    if (partner.isSelected) {
                        isValueSelected = true
                    }
                }
                item.otherPartners.forEach { partner ->
                    if (partner.isSelected) {
                        isValueSelected = true
                    }
                }
            } else if (item.filterCode == "payType") {
                item.data.forEach { payType ->
                    if (payType.isSelected) {
                        isValueSelected = true
                    }
                }
            }
        }

        if (isValueSelected) {
            clearAllButton?.setText(getActivity()?.getResources()?.getString(R.string.clear_all))
        } else {
            clearAllButton?.setText(getActivity()?.getResources()?.getString(R.string.select_all))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every view is looked up before loadFilters runs, because its callbacks write to these
        // fields.
        val view = inflater.inflate(R.layout.new_fragment_fliter, container, false)
        subscribedPartnerRecycler = view.findViewById(R.id.rvSubscribedPartner)
        partnerRecycler = view.findViewById(R.id.recylerViewPartner)
        contentRecycler = view.findViewById(R.id.recylerViewContent)
        scrollView = view.findViewById(R.id.scrollView)
        errorText = view.findViewById(R.id.errortitle)
        dividerView = view.findViewById(R.id.view)
        subscribedPartnerTitle = view.findViewById(R.id.filterSubscribedPartnerTitle)
        partnerTitle = view.findViewById(R.id.filterPartnerTitle)
        contentTitle = view.findViewById(R.id.filterContentTitle)
        applyButton = view.findViewById(R.id.applyFilter)
        clearAllButton = view.findViewById(R.id.btSelectClearALL)

        bindViews(view)

        // The grids sit inside a NestedScrollView, so their own nested scrolling is turned off and
        // the outer view does the scrolling.
        subscribedPartnerRecycler?.setHasFixedSize(true)
        partnerRecycler?.setHasFixedSize(true)
        contentRecycler?.setHasFixedSize(true)
        subscribedPartnerRecycler?.isNestedScrollingEnabled = false
        partnerRecycler?.isNestedScrollingEnabled = false
        contentRecycler?.isNestedScrollingEnabled = false

        val res = requireContext().resources
        // Four columns on phones and five when the isTablet resource is true. All three grids use
        // this count.
        val spancount = if (res.getBoolean(R.bool.isTablet))  5 else 4

        // Load filters
        loadFilters()

        // subscribed partner Recycler
        val filterLayoutManager =
            GridLayoutManager(getActivity(), spancount)
        val sPartnerDecoration = GridEdgeSpacingDecoration(
            res.getDimensionPixelSize(R.dimen.card_spacing),
            res.getDimensionPixelSize(R.dimen.card_spacing_top),
            false
        )
        subscribedPartnerRecycler?.addItemDecoration(sPartnerDecoration)
        // Each grid gets its own GridLayoutManager because RecyclerView throws if a LayoutManager
        // is already attached to another RecyclerView. The decorations are separate instances with
        // the same spacing.
        subscribedPartnerRecycler?.setLayoutManager(filterLayoutManager)
        subscribedPartnerRecycler?.setItemAnimator(DefaultItemAnimator())

        // partner Recycler
        val layoutManager =
            GridLayoutManager(getActivity(), spancount)
        val partnerDecoration = GridEdgeSpacingDecoration(
            res.getDimensionPixelSize(R.dimen.card_spacing),
            res.getDimensionPixelSize(R.dimen.card_spacing_top),
            false
        )
        partnerRecycler?.addItemDecoration(partnerDecoration)
        partnerRecycler?.setLayoutManager(layoutManager)
        partnerRecycler?.setItemAnimator(DefaultItemAnimator())

        // content Recycler
        val contentLayoutManager =
            GridLayoutManager(getActivity(), spancount)
        val contentDecoration = GridEdgeSpacingDecoration(
            res.getDimensionPixelSize(R.dimen.card_spacing),
            res.getDimensionPixelSize(R.dimen.card_spacing_top),
            false
        )
        contentRecycler?.addItemDecoration(contentDecoration)
        contentRecycler?.setLayoutManager(contentLayoutManager)
        contentRecycler?.setItemAnimator(DefaultItemAnimator())


        clearAllButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Switch every adapter into forced-check mode
                subscribedPartnerAdapter?.setForceChecked(true);
                partnerAdapter?.setForceChecked(true);
                payTypeAdapter?.setForceChecked(true);

                // The label is the state. If it reads clear_all and filters are loaded, every flag
                // in every group is cleared and the label will become select_all. In any other
                // case every flag is set and the label will become clear_all. Both sides come from
                // the same localized resource, so the comparison holds in any language.
                if (clearAllButton!!.text.toString() == getActivity()?.getResources()
                        ?.getString(R.string.clear_all) && filterItems != null
                ) {
                    filterItems?.forEach { item ->
                        if (item.filterCode == "partnerCode") {
                            for (i in 0..<item.otherPartners.size) {
                                item.otherPartners.get(i).isSelected = false
                            }
                            for (i in 0..<item.subscribedPartners.size) {
                                item.subscribedPartners.get(i).isSelected = false
                            }
                        } else if (item.filterCode == "payType") {
                            for (i in 0..<item.data.size) {
                                item.data.get(i).isSelected = false
                            }
                        }
                    }
                    // The grids and the label update only after the delay in refreshAfterClear. A
                    // second tap within that window still sees the old label and repeats the same
                    // action.
                    refreshAfterClear(getActivity()?.getResources()?.getString(R.string.select_all))
                } else {
                    filterItems?.forEach { item ->
                        if (item.filterCode == "partnerCode") {
                            for (i in 0..<item.otherPartners.size) {
                                item.otherPartners.get(i).isSelected = true
                            }
                            for (i in 0..<item.subscribedPartners.size) {
                                item.subscribedPartners.get(i).isSelected = true
                            }
                        } else if (item.filterCode == "payType") {
                            for (i in 0..<item.data.size) {
                                item.data.get(i).isSelected = true
                            }
                        }
                    }
                    refreshAfterClear(getActivity()?.getResources()?.getString(R.string.clear_all))
                }
            }
        })

        // apply button
        applyButton?.setOnClickListener { view ->
            // Disable the apply button to prevent multiple clicks
            applyButton!!.isEnabled = false

            // Check if there is internet connectivity
            if (!NetworkUtils.isConnected(context)) {
                // Show no internet toast
                Toast.makeText(
                    context,
                    getString(R.string.unable_to_connect_to_internet),
                    Toast.LENGTH_SHORT
                ).show()
                // Enable the apply button after a delay to allow retry
                Handler(Looper.getMainLooper()).postDelayed({
                    // Re-enables the button three seconds after the no-internet toast so the user
                    // can retry.
                    enableApplyButton()
                }, 3000) // 3 seconds delay
                return@setOnClickListener
            }

            // If apply button text is "OK", close the activity
            if (applyButton!!.text == resources.getString(R.string.ok)) {
                // The label reads OK only after a load failure, so the activity closes without
                // anything being saved.
                Logger2.log("applyFilter", "true")
                requireActivity().finish()
            } else {
                Logger2.log("applyFilter", "false")
                // Records when a filter was applied.
                AppPrefs.getInstance(context)
                    .putLong("pref_key_filter_selected_time", System.currentTimeMillis())

                var isAllPartnersSelected = false
                if (partnerAdapter != null) {

                    if (filterItems != null) {
                        // Partner codes are rebuilt from scratch: selected other partners first,
                        // then selected subscribed ones, joined by commas. With A, B and C where A
                        // and C are selected, this gives A,C.
                        partnerCodes = ""
                        filterItems!!.forEach { item ->
                            if (item.filterCode.equals("partnerCode")) {
                                item.otherPartners.forEach { partner ->
                                    if (partnerCodes!!.isEmpty()) {
                                        if (partner.isSelected) {
                                            partnerCodes = partner.code
                                        }
                                    }else{
                                        if (partner.isSelected) {
                                            partnerCodes += ","+ partner.code
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                // subscribedPartners
                if (subscribedPartnerAdapter != null) {
                    if (filterItems != null) {
                        filterItems!!.forEach { item ->
                            if (item.filterCode.equals("partnerCode")) {
                                item.subscribedPartners.forEach { partner ->
                                    if (partnerCodes!!.isEmpty()) {
                                        if (partner.isSelected) {
                                            partnerCodes = partner.code
                                        }
                                    }else{
                                        if (partner.isSelected) {
                                            partnerCodes += ","+ partner.code
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

                // Choosing no partner counts as choosing all. Every code is joined in and the
                // all-selected flag is set, so A, B and C with nothing selected gives A,B,C.
                if (partnerCodes!!.isEmpty() && filterItems != null) {
                    isAllPartnersSelected = false
                    filterItems!!.forEach { item ->
                        if (item.filterCode.equals("partnerCode")) {
                            item.otherPartners.forEach { partner ->
                                if (partnerCodes!!.isEmpty()) {
                                    partnerCodes = partner.code
                                }else{
                                    partnerCodes += ","+partner.code
                                }
                            }
                            item.subscribedPartners.forEach { partner ->
                                if (partnerCodes!!.isEmpty()) {
                                    partnerCodes = partner.code
                                }else{
                                    partnerCodes += ","+partner.code
                                }
                            }
                            isAllPartnersSelected = true
                        }
                    }
                } else {
                    // Assumes all partners are selected, then clears the flag at any unselected
                    // entry. return@forEach only ends that entry's lambda and the loop goes on,
                    // but nothing sets the flag back to true.
                    isAllPartnersSelected = true
                    // check whether every partner is selected
                    if (filterItems != null) {
                        filterItems!!.forEach { item ->
                            if (item.filterCode.equals("partnerCode")) {
                                item.otherPartners.forEach { partner ->
                                    if (!partner.isSelected) {
                                        isAllPartnersSelected = false
                                        return@forEach
                                    }
                                }
                                item.subscribedPartners.forEach { partner ->
                                    if (!partner.isSelected) {
                                        isAllPartnersSelected = false
                                        return@forEach
                                    }
                                }
                            }
                        }

                    }
                }


                var isAllPayTypeSelected = false
                if (payTypeAdapter != null) {
                    if (filterItems != null) {
                        // Pay types follow the partner rules: selected codes are comma-joined, and
                        // an empty selection means every code with the all-selected flag set.
                        // Without a pay-type adapter this block is skipped and the flag stays
                        // false.
                        payTypeCodes = ""
                        filterItems!!.forEach { item ->
                            if (item.filterCode.equals("payType")) {
                                item.data.forEach { payType ->
                                    if (payTypeCodes!!.isEmpty()) {
                                        if (payType.isSelected) {
                                            payTypeCodes = payType.code
                                        }
                                    }else{
                                        if (payType.isSelected) {
                                            payTypeCodes += ","+payType.code
                                        }
                                    }
                                }
                            }
                        }
                        if(payTypeCodes!!.isEmpty()){
                            filterItems!!.forEach { item ->
                                if (item.filterCode.equals("payType")) {
                                    item.data.forEach { payType ->
                                        if (payTypeCodes!!.isEmpty()) {
                                            payTypeCodes = payType.code
                                        }else{
                                            payTypeCodes += ","+payType.code
                                        }
                                    }
                                    isAllPayTypeSelected = true
                                }
                            }
                        }else{
                            isAllPayTypeSelected = true
                            filterItems!!.forEach { item ->
                                if (item.filterCode.equals("payType")) {
                                    item.data.forEach { payType ->
                                        if (!payType.isSelected) {
                                            isAllPayTypeSelected = false
                                            return@forEach
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                // Builds filterValue from the two code strings.
                buildFilterValue()
                Logger2.log("filterValue", ""+ filterValue)

                // The all-filters toast needs both groups fully selected. A screen with no
                // pay-type group therefore shows the plain success toast.
                if(isAllPayTypeSelected && isAllPartnersSelected) {
                    Toast.makeText(context, getString(R.string.all_filter_applied), Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(context, getString(R.string.filter_applied_successfully), Toast.LENGTH_SHORT).show()
                }

                // An empty filterValue means neither code string added a section, for example when
                // no filter groups were loaded.
                if(filterValue!!.isNotEmpty()) {
                    // A guest has no logged user, so the choice lives only in AppPrefs and
                    // loadFilters restores it next time. The !! throws if activity is null.
                    if (activity?.let { OttSdkBridge.getSdk(it) }!!.preferenceManager.loggedUser == null) {
                        AppPrefs.getInstance(activity)
                            .putString("pref_key_filter_selected_content", filterValue)
                        // finish() only schedules the end of the activity, so the reload flag
                        // below is still written.
                        finishWithResult()
                        AppPrefs.getInstance(activity).putBoxedBoolean(
                            "pref_key_filter_reload", true
                        )
                    } else {
                        // A logged-in user's choice is kept on the server. The local guest
                        // selection is therefore cleared, and the unselected partners are sent
                        // instead.
                        AppPrefs.getInstance(context).putString("pref_key_filter_selected_content", null)
                        if (partnerAdapter != null) {
                            // Unselected partners are joined with '$', other partners first: with
                            // B and D unselected this gives B$D.
                            unselectedPartnerCodes = ""
                            filterItems!!.forEach { item ->
                                if (item.filterCode.equals("partnerCode")) {
                                    item.otherPartners.forEach { partner ->
                                        if (unselectedPartnerCodes!!.isEmpty()) {
                                            if (!partner.isSelected) {
                                                unselectedPartnerCodes = partner.code
                                            }
                                        } else {
                                            if (!partner.isSelected) {
                                                unselectedPartnerCodes += "$"+partner.code
                                            }
                                        }
                                    }
                                }
                            }

                        }

                        if (subscribedPartnerAdapter != null) {

                            filterItems!!.forEach { item ->
                                if (item.filterCode.equals("partnerCode")) {
                                    item.subscribedPartners.forEach { partner ->
                                        if (unselectedPartnerCodes!!.isEmpty()) {
                                            if (!partner.isSelected) {
                                                unselectedPartnerCodes = partner.code
                                            }
                                        } else {
                                            if (!partner.isSelected) {
                                                unselectedPartnerCodes += "$"+partner.code
                                            }
                                        }
                                    }
                                }
                            }


                        }
                        // Sends the '$'-joined unselected partner codes together with the selected
                        // pay-type codes. The activity finishes only in the success callback.
                        updateFilterPreferences(unselectedPartnerCodes, payTypeCodes)

                        // This write happens right after the request is started, not after it
                        // succeeds.
                        AppPrefs.getInstance(activity).putString("pref_key_filter_selected_content_epg", filterValue)
                    }
                }else{
                    // Nothing to filter on: the stored selection is removed and the screen closes
                    // with a reload request.
                    AppPrefs.getInstance(context).putString("pref_key_filter_selected_content", null)
                    finishWithResult()
                    AppPrefs.getInstance(activity).putBoxedBoolean(
                        "pref_key_filter_reload", true
                    )
                }


            }
        }


        return view
    }

   /**
    * Waits 300 ms, then redraws all three grids and sets the button label. Handler() without
    * arguments binds to the calling thread's looper, here the main thread where the click arrives.
    */
   private fun refreshAfterClear(text: String?) {
    Handler().postDelayed({
        subscribedPartnerAdapter?.notifyDataSetChanged()
        partnerAdapter?.notifyDataSetChanged()
        payTypeAdapter?.notifyDataSetChanged()
        clearAllButton?.setText(text)
    }, 300)
}

    /**
     * Called after the no-internet delay and after a failed server update. The other apply paths
     * leave the button disabled while the activity finishes.
     */
    private fun enableApplyButton() {
        applyButton!!.isEnabled = true
    }

    // Clears the not-touchable window flag and finishes the activity with RESULT_OK
    private fun finishWithResult() {
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        val window: Window = requireActivity().window
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }


    /**
     * Marks saved codes as selected. The section is split at ':' and its second part at ',', so
     * partnerCode:A,B yields A and B. filterIndex both chooses the branch and indexes filterItems,
     * so this relies on the partner group being at position 0 and the pay-type group at position
     * 1.
     */
    private fun applySelectionFromPrefs(filterFromPrefsArr: String, filterIndex: Int) {
        val filterFromPrefsArr = filterFromPrefsArr.split(":")
        val filterCodesArr = filterFromPrefsArr[1].split(",")
        when (filterIndex) {
            0 -> {
                val subscribedPartnerCodes = ArrayList<String>()
                for (code in filterCodesArr) {
                    // Each code is looked up among the other partners first. The first match is
                    // selected and the search for that code stops.
                    var matchFound = false

                    // Check in otherPartners
                    for (i in 0..<filterItems!![filterIndex].otherPartners.size) {
                        if (filterItems!![filterIndex].otherPartners[i].code == code) {
                            Logger2.log(
                                "filterValue",
                                filterItems!![filterIndex].otherPartners[i].code + " " + i
                            )
                            filterItems!![filterIndex].otherPartners[i].isSelected = true
                            matchFound = true
                            break
                        }
                    }

                    // If no match in otherPartners, save code for check in subscribedPartners
                    if (!matchFound) {
                        subscribedPartnerCodes.add(code)
                    }
                }

                // Check remaining codes in subscribedPartners
                if (subscribedPartnerCodes.size > 0 && filterItems!![filterIndex].subscribedPartners != null && filterItems!![filterIndex].subscribedPartners.size > 0) {
                    // Codes not found among the other partners are matched against the subscribed
                    // partners. A code found in neither list is ignored.
                    for (i in subscribedPartnerCodes.indices) {
                        for (j in 0..<filterItems!![filterIndex].subscribedPartners.size) {
                            if (filterItems!![filterIndex].subscribedPartners[j].code == subscribedPartnerCodes[i]) {
                                filterItems!![filterIndex].subscribedPartners[j].isSelected = true

                                break
                            }
                        }
                    }
                }
            }

            // Pay-type codes are matched against the data list of the group at index 1, selecting
            // the first entry with the same code.
            1 -> for (code in filterCodesArr) {
                for (i in 0..<filterItems!![filterIndex].data.size) {
                    if (filterItems!![filterIndex].data[i].code == code) {
                        Logger2.log("filterValue", filterItems!![filterIndex].data[i].code + " " + i)
                        filterItems!![filterIndex].data[i].isSelected = true
                        break
                    }
                }
            }
        }
    }


    // Shows the filter content, or the error message when loading failed
    private fun showContentState(success: Boolean) {
        if (success) {
            scrollView!!.visibility = View.VISIBLE
            errorText!!.visibility = View.GONE
            clearAllButton!!.visibility = View.VISIBLE
        } else {
            scrollView!!.visibility = View.GONE
            errorText!!.visibility = View.VISIBLE
            // Changing the apply label to OK sends the apply handler down its close-only path.
            applyButton!!.setText(getResources().getString(R.string.ok))
            clearAllButton!!.visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hard cast throws ClassCastException if any other activity hosts this fragment. The
        // toolbar title is set as soon as the fragment attaches.
        val loadScreenActivity = activity as LoadScreenActivity
        loadScreenActivity.setToolbarTitle(getString(R.string.filters))
    }

    /**
     * Shows progress and sends both code strings through OttSdkBridge. The screen closes only when
     * the call succeeds.
     */
    private fun updateFilterPreferences(
        setUnSelectedPartnerCodes: String?,
        setUnSelectedPayTypeCodes: String?
    ) {
        setProgressVisible(true);
        // The !! throws if the pay-type string is null. Commas become '$' so both lists use the
        // same separator: free,paid becomes free$paid, and a single code is sent unchanged.
        var payType = setUnSelectedPayTypeCodes!!
        if (payType.contains(",")) {
            payType = payType.replace(",", "\$")
        }
        Logger2.log("updateFilterPreferences", "$setUnSelectedPartnerCodes -- $payType")
        OttSdkBridge.updateFilterPreferences(
            requireActivity(),
            setUnSelectedPartnerCodes,
            payType,
            object : OttSdkBridge.ApiStatusListener {
                // Handle success of the filter preferences update
                override fun onSuccess(data: Any?) {
                    // After success the activity finishes with RESULT_OK and the reload flag is
                    // set, as on the guest path.
                    if (isAdded) {
                        setProgressVisible(false);
                        finishWithResult()
                        AppPrefs.getInstance(activity).putBoxedBoolean(
                            "pref_key_filter_reload", true
                        )
                    }
                }

                // On failure the progress indicator is hidden and the screen stays open. The apply
                // button is enabled again so the user can retry.
                override fun onFailure(error: Error?) {
                    if (isAdded) {
                        setProgressVisible(false)
                        enableApplyButton()
                    }
                }
            })
    }

}
