package io.calnetor.connect.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil

import com.google.firebase.FirebaseApp

import io.calnetor.connect.R
import io.calnetor.connect.databinding.FragmentHomeBinding
import io.calnetor.connect.ui.common.BaseFragment
import io.calnetor.connect.ui.common.SecurityManager
import io.calnetor.connect.ui.common.getConnectionErrorAlertDialog
import io.calnetor.connect.ui.common.observe

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

private const val NATIVE_REQUEST_INDICATOR = "__NATIVE__/"
private const val NATIVE_REQUEST_INDEX = 1
private const val NATIVE_REQUEST_RESPONSE = "^handleNativeEvent"

class HomeFragment : BaseFragment() {

	private lateinit var binding: FragmentHomeBinding
	private val vm by viewModel<HomeViewModel>()
	/**
	 * Built on first use, which needs an attached context.
	 */
	private val errorDialog: AlertDialog? by lazy { getConnectionErrorDialog() }

	private val securityManager: SecurityManager by inject()

	/**
	 * Set when the portal is reloaded for a new login; history is cleared once that load finishes.
	 */
	private var clearHistoryOnPageFinished = false

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
		binding.vm = vm
		binding.lifecycleOwner = this
		setupWebView()
		observeRequest()
		return binding.root
	}

	override fun onResume() {
		super.onResume()
		manageWebView(true)
		vm.onAppResumed()
	}

	override fun onPause() {
		vm.onAppPaused()
		manageWebView(false)
		super.onPause()
	}

	override fun onDestroy() {
		errorDialog?.dismiss()
		super.onDestroy()
	}

	private fun observeRequest() {
		vm.javascriptCode.observe(viewLifecycleOwner, ::runJavascript)
		vm.openExternalUrl.observe(viewLifecycleOwner, ::openExternalUrl)
		vm.registerFCM.observe(viewLifecycleOwner, { registerFCM() })
		vm.showConnectionProblem.observe(viewLifecycleOwner, { showConnectionProblem() })
		vm.openLoginPage.observe(viewLifecycleOwner, { loginWithEmail() })
		vm.showBiometricPrompt.observe(viewLifecycleOwner, { showBiometricPrompt() })
	}

	private fun setupWebView() {
		binding.webView.apply {
			settings.javaScriptEnabled = true
			settings.domStorageEnabled = true
			settings.userAgentString =
					settings.userAgentString.plus(" ${getString(R.string.webview_user_agent)}/1.5.3 (9)")

			Timber.d("User agent: " + settings.userAgentString)

			webViewClient = CalnetorWebViewClient()

			Timber.d("Load url: https://portal.example")
			loadUrl("https://portal.example")

			webChromeClient = object : WebChromeClient() {
				override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
					Timber.d("webView console " + consoleMessage.message())
					// A console line starting with "handleNativeEvent" is the page's reply to a
					// native request. Returning true marks every console message as handled.
					if (Regex(NATIVE_REQUEST_RESPONSE).find(consoleMessage.message()) != null) {
						vm.onNativeRequestResponse()
					}
					return true
				}
			}
			// Returning false leaves the long click unconsumed.
			setOnLongClickListener { false }

			requireActivity()
					.onBackPressedDispatcher
					.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
						override fun handleOnBackPressed() {
							if (binding.webView.canGoBack()) {
								binding.webView.goBack()
							} else {
								activity?.finish()
							}
						}
					})
		}
	}

	private fun manageWebView(resumed: Boolean) {
		Timber.d("manageWebView, resumed: $resumed")
		if (resumed) {
			binding.webView.onResume()
			binding.webView.resumeTimers()
		} else {
			binding.webView.onPause()
			// pauseTimers affects every WebView in the process, not just this one.
			binding.webView.pauseTimers()
		}
	}

	private fun runJavascript(script: String) {
		Timber.d("run javascript: $script")
		binding.webView.evaluateJavascript(script, null)
	}

	private fun openExternalUrl(url: String) {
		startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
	}

	private fun registerFCM() {
		// Skipped when the fragment is detached, so the view model is not told FCM started.
		context?.let {
			FirebaseApp.initializeApp(it)
			vm.onFcmInitialized()
		}
	}

	private inner class CalnetorWebViewClient : WebViewClient() {

		override fun onPageFinished(view: WebView?, url: String?) {
			binding.webView.visibility = View.VISIBLE
			binding.progress.visibility = View.GONE
			if (clearHistoryOnPageFinished) {
				clearHistoryOnPageFinished = false
				binding.webView.clearHistory()
			}
			vm.onPageFinished()
			super.onPageFinished(view, url)
		}

		override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
			if (NATIVE_REQUEST_INDICATOR in url) {
				// Native requests run only while the current page has the portal's scheme and
				// host; returning true still stops the WebView from navigating to the marker URL.
				if (!isPortalPage(view.url)) return true
				val request = url.split(NATIVE_REQUEST_INDICATOR)[NATIVE_REQUEST_INDEX]
				vm.onNativeRequest(request)
				return true
			}
			// Returning false lets the WebView load the URL itself; only loads of the exact portal
			// URL are reported as a reload.
			if (url == "https://portal.example") vm.onMainPageReload()
			return false
		}

		private fun isPortalPage(pageUrl: String?): Boolean {
			// A null page URL never counts as the portal.
			val page = pageUrl?.let { Uri.parse(it) } ?: return false
			val portal = Uri.parse("https://portal.example")
			return page.scheme.equals(portal.scheme, ignoreCase = true) &&
					page.host.equals(portal.host, ignoreCase = true)
		}

		override fun onReceivedError(
				view: WebView?,
				request: WebResourceRequest?,
				error: WebResourceError?
		) {
			if (error != null) vm.onWebViewReceivedError(error)
			super.onReceivedError(view, request, error)
		}
	}

	private fun showConnectionProblem() {
		binding.webView.visibility = View.GONE
		errorDialog?.show()
	}

	private fun getConnectionErrorDialog(): AlertDialog? {
		return requireContext().getConnectionErrorAlertDialog(
				{ dialog, _ ->
					dialog.dismiss()
					binding.progress.visibility = View.VISIBLE
					binding.webView.reload()
				},
				{ dialog, _ ->
					dialog.dismiss()
					activity?.finish()
				}
		)
	}

	private fun loginWithEmail() {
		binding.progress.visibility = View.VISIBLE
		binding.webView.visibility = View.GONE
		clearWebView()
	}

	private fun showBiometricPrompt() = securityManager.authenticate(this)

	private fun clearWebView() {
		// The portal reloads only after cookies are removed, so it loads without the old session.
		CookieManager.getInstance().removeAllCookies {
			binding.webView.apply {
				loadUrl("https://portal.example")
				// History is cleared once the portal has loaded and is the current page; then the
				// back handler has nothing to return to, so back finishes the activity.
				clearHistoryOnPageFinished = true
			}
		}
	}
}
