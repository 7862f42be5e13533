/*
 * Shows one level of a nested menu tree as a vertical list, where the level is chosen by a list of
 * child indices passed in the fragment arguments. Once the activity exists, the fragment builds
 * the recycler and observes menu topics and login data from two view models. Each menu emission,
 * or each login change once topics are loaded, walks the index path down the tree and refills a
 * shared data list that the adapter displays. Tapping an item with children appends its index and
 * navigates to a fresh copy of this fragment. Tapping a leaf opens a store link, the login screen
 * or HTML content.
 */
package de.alrevik.bsgapp.fragments

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.alrevik.bsgapp.R
import de.alrevik.bsgapp.activities.MainActivity
import de.alrevik.bsgapp.data.json.login.LoginResponse
import de.alrevik.bsgapp.data.json.menu.MenuItems
import de.alrevik.bsgapp.data.json.menu.MenuTopics
import de.alrevik.bsgapp.viewmodel.LoginViewModel
import de.alrevik.bsgapp.viewmodel.MenuViewModel
import de.alrevik.bsgapp.viewmodel.RestViewModelFactory
import de.alrevik.bsgapp.widgets.menu.MenuItemView
import de.alrevik.bsgapp.widgets.menu.MenuListDataType
import de.belvonia.mobile.android.initcommon.adapter.GenericRecyclerListAdapter
import de.belvonia.mobile.android.initcommon.interfaces.WidgetDataInterface
import de.belvonia.mobile.android.initcommon.interfaces.WidgetViewInterface

/**
 * A simple [Fragment] subclass.
 */
class MainMenuFragment : Fragment() {
    /**
     * Path of child indices from the top menu to the shown level; empty means the top level.
     */
    private var paramPosition: ArrayList<Int> = arrayListOf()
    private var isLoggedIn: Boolean = false
    /**
     * Placeholder until initMenuRecycler installs an adapter that knows the menu view type.
     */
    private var listAdapter = GenericRecyclerListAdapter<Any>()
    /**
     * Backs the adapter; updateMenuData clears and refills this same instance, and the click
     * listener reads items from it by position.
     */
    private val dataList = arrayListOf<WidgetDataInterface<*>>()

    private val viewModelFactory = RestViewModelFactory
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var menuViewModel: MenuViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments the list stays empty and the top level is shown; arguments that
            // lack this key throw.
            paramPosition = it.getIntegerArrayList(ARG_PARAM_POSITION)?: throw NullPointerException()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_menu, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initMenuRecycler()
        // Shows an empty list until the menu topics arrive.
        listAdapter.updateData(dataList)
        menuViewModel = ViewModelProviders.of(this, viewModelFactory)[MenuViewModel::class.java]
        menuViewModel.menuTopicsLiveData.observe(viewLifecycleOwner, menuLoadObserver)
        loginViewModel = ViewModelProviders.of(this, viewModelFactory)[LoginViewModel::class.java]
        loginViewModel.loginDataLiveData.observe(this, loginObserver)

        requireView().findViewById<ConstraintLayout>(R.id.buttonMenuUp).setOnClickListener {
            // The button is only visible when the path is non-empty (see createMenu), so the last
            // index exists here.
            paramPosition.removeAt(paramPosition.lastIndex)
            findNavController().popBackStack()
        }
    }

    private val menuLoadObserver = Observer<MenuTopics> {
        createMenu(it)
    }

    private fun createMenu(menuTopics: MenuTopics) {
        // At the top level the up button and parent label are hidden, and nothing is shown if the
        // topics hold no items.
        if (paramPosition.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.buttonMenuUp).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.textViewSuperMenu).visibility = View.GONE
            menuTopics.menuItems?.let {
                updateMenuData(it)
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.buttonMenuUp).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.textViewSuperMenu).visibility = View.VISIBLE
            var items = menuTopics.menuItems?:throw NullPointerException()
            // Each index selects a child at the current level, for example path [2, 0] labels the
            // view with the first child of item 2 and then descends into that child's items; a
            // child without items leaves the current level in place.
            for (i in 0 until paramPosition.size) {
                if (i == paramPosition.size - 1) {
                    requireView().findViewById<TextView>(R.id.textViewSuperMenu).text = items.get(paramPosition[i]).menuLabel
                }
                if (items.get(paramPosition[i]).menuItems != null) {
                    items = items.get(paramPosition[i]).menuItems!!
                }
            }
            updateMenuData(items)
        }
    }

    private val loginObserver = Observer<LoginResponse> {
        // A null response or missing login counts as logged out.
        isLoggedIn = it?.login?.loggedIn == true

        // Rebuilds the menu only if topics have already loaded.
        menuViewModel.menuTopicsLiveData.value?.let {
            createMenu(it)
        }

    }

    /**
     * Initializes the recycler view with adapter for the menu items
     */
    private fun initMenuRecycler() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL

        val menuRecycler: RecyclerView = requireView().findViewById(R.id.recyclerMainMenu)
        menuRecycler.setHasFixedSize(true)
        menuRecycler.layoutManager = linearLayoutManager

        val viewMap = HashMap<Int, Class<out WidgetViewInterface<*>>>()
        // Only the menu item view type is registered, so every entry must be a MenuListDataType.
        viewMap[MenuItemView.viewType] = MenuItemView::class.java

        // Replaces the placeholder adapter from the field.
        listAdapter = GenericRecyclerListAdapter<Any>(viewMap)
        listAdapter.setOnItemClickListener(menuItemClickListener)

        menuRecycler.adapter = listAdapter
    }

    /**
     * listener called on click of the main menu item view
     */
    private val menuItemClickListener = { _: AdapterView<*>?, _: View, position: Int, _: Long ->
        if ((dataList[position].data as MenuItems).menuItems == null) {
            // A leaf opened from a submenu first drops the last index and returns to the previous
            // menu.
            if (paramPosition.lastIndex >= 0) {
                paramPosition.removeAt(paramPosition.lastIndex)
                findNavController().popBackStack()
            }
            val menuItem = dataList[position].data as MenuItems
            if (menuItem.url!!.startsWith("market:")) {
                val url = menuItem.url!!
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                val packageManager = activity?.packageManager
                var list: List<ResolveInfo>? = null
                if (packageManager != null) {
                    list = packageManager.queryIntentActivities(intent, 0)
                }
                if (list != null && list.size == 1) {
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                }
                else {
                    intent.data = Uri.parse("https://play.google.com/store/apps${url.substring(8)}")
                    startActivity(intent)
                }
            } else if (menuItem.secure!! && !isLoggedIn) {
                // Secure pages need a login, so the login screen is opened with this URL.
                activity?.onBackPressed()
                activity?.findNavController(R.id.content_nav_host_fragment)?.navigate(HtmlFragmentDirections.actionGlobalLoginFragment(menuItem.url))
            }
            else
                (activity as MainActivity).showHtmlContentUrl(menuItem.url)
        }
        else {
            // The id is the item's index within the current level, as set in updateMenuData, so it
            // extends the path by one step.
            paramPosition.add((dataList[position] as MenuListDataType).id.toInt())
            findNavController().navigate(
                R.id.action_mainMenuFragment_self,
                Bundle().apply { putIntegerArrayList(ARG_PARAM_POSITION, paramPosition) }
            )
        }
    }

    /**
     * update the data in the adapter in the recycler view
     */
    private fun updateMenuData(topics: List<MenuItems>) {
        dataList.clear()
        for (it in topics) {
            // indexOf returns the first match, so items that compare equal share the first one's
            // index.
            dataList.add(MenuListDataType(topics.indexOf(it).toLong(), it))
        }
        listAdapter.updateData(dataList)
    }

    /**
     * Holds the key used both to read the path in onCreate and to pass the extended path when
     * navigating.
     */
    companion object {
        /**
         * the param position to update the menu content automated
         */
        const val ARG_PARAM_POSITION = "ARG_PARAM_POSITION"
    }
}
