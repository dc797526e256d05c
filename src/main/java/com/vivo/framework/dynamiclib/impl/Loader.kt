/*
 * Puts the directory of a downloaded so file at the front of the native library search path of the
 * class loader that loaded Loader, so System.loadLibrary can find the library by name.
 * configSoSearchDir checks the file and reports success or failure. addNativeDir does the work by
 * reflection on the loader's internal pathList object.
 */
package com.vivo.framework.dynamiclib.impl

import com.vivo.framework.dynamiclib.LibInfo
import com.vivo.health.utils.log.LogUtils
import java.io.File

/**
 * Makes downloaded so files findable by System.loadLibrary: their directory is added to the
 * native library directories of the app's class loader.
 */
class Loader {

    fun configSoSearchDir(libInfo: LibInfo, soFile: File): Boolean {
        // A file with no parent directory fails before the existence check.
        val dir = soFile.parentFile ?: return false
        if (!soFile.exists()) {
            LogUtils.w(TAG, "so file missing: ${soFile.path} of ${libInfo.groupId}")
            return false
        }
        return try {
            // If this loader is not a BaseDexClassLoader, reading the field throws, and the catch
            // returns false.
            addNativeDir(javaClass.classLoader, dir)
            true
        } catch (e: Exception) {
            // Without the search dir the library can still be loaded by its absolute path.
            LogUtils.w(TAG, "configSoSearchDir reflection failed: $e")
            false
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun addNativeDir(classLoader: ClassLoader?, dir: File) {
        val pathListField = Class.forName("dalvik.system.BaseDexClassLoader").getDeclaredField("pathList")
        pathListField.isAccessible = true
        val pathList = pathListField.get(classLoader)
        val dirsField = pathList.javaClass.getDeclaredField("nativeLibraryDirectories")
        dirsField.isAccessible = true
        val dirs = dirsField.get(pathList) as MutableList<File>
        // A directory already in the list is not added again, so files sharing a directory keep a
        // single entry.
        if (dirs.contains(dir)) {
            return
        }
        // Index 0 places the new directory before the app's own directories and the system
        // directories, so a library here wins over one with the same name elsewhere.
        dirs.add(0, dir)
        val systemDirsField = pathList.javaClass.getDeclaredField("systemNativeLibraryDirectories")
        systemDirsField.isAccessible = true
        // The element array is rebuilt from the app directories followed by the system
        // directories. It is then set back, because lookups read the elements, not the directory
        // list.
        val allDirs = ArrayList<File>(dirs)
        allDirs.addAll(systemDirsField.get(pathList) as List<File>)
        // If makePathElements(List) does not exist, this throws, and dirs already holds the new
        // entry.
        val makeElements = pathList.javaClass.getDeclaredMethod("makePathElements", List::class.java)
        makeElements.isAccessible = true
        val elements = makeElements.invoke(pathList, allDirs)
        val elementsField = pathList.javaClass.getDeclaredField("nativeLibraryPathElements")
        elementsField.isAccessible = true
        elementsField.set(pathList, elements)
    }

    private companion object {
        const val TAG = "Loader"
    }
}
