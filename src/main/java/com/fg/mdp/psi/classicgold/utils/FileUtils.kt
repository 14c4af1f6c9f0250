/*
 * Downloads files over HTTP(S) into device storage, and duplicates an input stream into two
 * in-memory readers. createPDF opens a GET connection to the base URL followed by the name, then
 * hands the response stream to writeResponseBodyToDisk. On API 29 and up that method inserts a PDF
 * entry under Documents plus the app name through MediaStore; on older releases it writes the file
 * into an app-named folder on external storage. The resulting Uri goes back through the callback.
 * writeFile streams a URL's body into a Uri the caller supplies. The network calls block, so
 * callers must run them off the main thread.
 */
package com.fg.mdp.psi.classicgold.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.fg.mdp.psi.classicgold.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

object FileUtils {


    /**
     * Buffers the whole input in memory and hands back two separate readers over the same bytes. A
     * null input, or a failure while reading it, yields (null, null) once.
     */
    fun copyFile(
        input: InputStream?,result: (InputStream?, InputStream?) -> Unit
    ) {
        var output: ByteArrayOutputStream? = null
        if (input==null){
            result(null,null)
            return
        }
        try {
            output = ByteArrayOutputStream()
            val buffer = ByteArray(4096)
            var read = input.read(buffer)
            // The loop stops on end of stream (-1), and also on any read that returns zero bytes.
            while (read > 0) {
                output.write(buffer, 0, read)
                read = input.read(buffer)
            }
        } catch (e: Exception){
            e.printStackTrace()
            result(null,null)
            // Clearing output keeps the finally block from calling result a second time after the
            // error call above.
            output = null
        } finally {
            // On success the finally block delivers the copies.
            if (output != null) try {
                output?.flush()
                // Each toByteArray call returns its own array, so the two readers keep separate
                // positions.
                val secondCopy = ByteArrayInputStream(output?.toByteArray())
                val firstCopy = ByteArrayInputStream(output?.toByteArray())
                result(firstCopy,secondCopy)
            } catch (e: IOException) {
                Log.e("CopyFile", e.message.toString())
                result(null,null)
            }
        }
    }

    /**
     * Copies the body at docUrl into the stream opened on uri. If the resolver gives no stream,
     * nothing is fetched and no error is raised.
     */
    @Throws(IOException::class)
    fun writeFile(uri: Uri, docUrl: String,context:Context) {
        val out = context.contentResolver.openOutputStream(uri)
        if (out != null) {
            // given url, open connection and get input stream
            val url = URL(docUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.connect()
            val input = connection.inputStream
            // Each read fills at most 1,048,576 bytes, and the loop runs until read returns -1.
            val data = ByteArray(1024 * 1024) // 1 MB buffer
            var count = 0
            while ((input.read(data).also { count = it }) > 0) {
                out.write(data, 0, count)
            }
            out.close()
        }
    }

    /**
     * Saves body as name.pdf and reports where it went. An IOException is printed, and the
     * callback is not called.
     */
    private fun writeResponseBodyToDisk(body: InputStream, name: String, context: Context, pathCallback: (Uri) -> Unit) {
        try {
            var file:File
            var fileOutputStream:OutputStream?=null
            var uri:Uri?=null
            // API 29 (Android 10) and up store the PDF through MediaStore, which returns a content
            // Uri; older releases write straight to a path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "${name}.pdf")
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DOCUMENTS + File.separator + context.getString(R.string.app_name)
                    )
                }
                // If insert returns null, fileOutputStream stays null: the loop below still drains
                // body, and no callback fires.
                uri = context.contentResolver?.insert(MediaStore.Files.getContentUri("external"), contentValues)
                if (uri != null) {
                    fileOutputStream = context.contentResolver?.openOutputStream(uri)
                }
            }else{
                file = File(Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name))
                if (!file.exists()) {
                    file.mkdirs()
                }
                file = File(Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name), "${name}.pdf")
                // Any earlier file of the same name is removed, so the download always starts from
                // an empty file.
                if(file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                fileOutputStream = FileOutputStream(file)
                // Older releases report a file-scheme Uri built from the path.
                uri = Uri.fromFile(file)
            }
            val fileReader = ByteArray(4096)
            while (true) {
                val read = body.read(fileReader)
                if (read == -1) {
                    break
                }
                fileOutputStream?.write(fileReader, 0, read)
            }
            fileOutputStream?.close()
            body.close()
            if (uri != null) {
                pathCallback(uri)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * pdfName is appended to _url unchanged to form the request URL, so _url must already end
     * where the name begins. The same name, plus .pdf, names the saved file.
     */
    fun createPDF(_url: String,pdfName: String, context: Context, callback: (Uri) -> Unit){
        try {
            val url = URL(_url+pdfName)
            val inputStream:InputStream
            if(_url.contains("https://")){
                val httpsURLConnection = url.openConnection() as HttpsURLConnection
                httpsURLConnection.requestMethod = "GET"
                httpsURLConnection.doOutput = false
                httpsURLConnection.connect()
                inputStream = httpsURLConnection.inputStream
            }else{
                val httpURLConnection = url.openConnection() as HttpURLConnection
                httpURLConnection.requestMethod = "GET"
                httpURLConnection.doOutput = false
                httpURLConnection.connect()
                inputStream = httpURLConnection.inputStream
            }



            // The download and the write both run on the calling thread before createPDF returns.
            writeResponseBodyToDisk(inputStream, pdfName,context){
                callback(it)
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

}
