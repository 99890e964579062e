package de.zenvimex.logistics.habbl.work.helper

import de.zenvimex.logistics.habbl.work.helper.debugpush.DebugPushInfo
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.LinkedList

class DirectoryTreeHelper(
    private val targetFile: File,
    private val directory: File
) {

    /**
     * Adds a new Branch to a given List
     *
     * @param lines the list where a new Branch will be added
     * @param childLines the List with new lines
     */
    private fun prefixBranch(lines: MutableList<StringBuilder>, childLines: List<StringBuilder>) {
        val it = childLines.iterator()

        // buildTree always returns at least the child's own line, so this first next() has an
        // element. Later lines of a non-last subtree get a vertical bar so the parent's branch
        // runs past them.
        var st = it.next().insert(0, "\u251C\u2500\u2500 ")
        lines.add(st)

        while (it.hasNext()) {
            st = it.next().insert(0, "\u2502   ")
            lines.add(st)
        }
    }

    /**
     * Add a new last Branch to a given List
     *
     * @param lines the list where a new Branch will be added
     * @param childLines the List with new lines
     */
    private fun prefixLastBranch(lines: MutableList<StringBuilder>, childLines: List<StringBuilder>) {
        val it = childLines.iterator()

        // The last subtree gets a corner and blank indentation because no sibling follows below
        // it.
        var st = it.next().insert(0, "\u2514\u2500\u2500 ")
        lines.add(st)

        while (it.hasNext()) {
            st = it.next().insert(0, "    ")
            lines.add(st)
        }
    }

    /**
     * @param file the file which should be represented as a String
     * @return the directory's name, or the file's name and its Byte-size
     */
    private fun getFileString(file: File): String =
        if (file.isDirectory) file.name else file.name + " - " + DebugPushInfo.formatBytes(
            file.length()
        )

    /**
     * Build a String List of a directory tree
     *
     * @param file the directory which should be represented as a String
     */
    fun buildTree(file: File): MutableList<StringBuilder> {
        val lines = LinkedList<StringBuilder>()
        val sb = StringBuilder()
        sb.append(getFileString(file))
        lines.add(sb)
        // listFiles returns null for plain files and unreadable directories, and these become
        // leaves. The order of siblings is whatever the file system returns.
        val children = file.listFiles()
        if (children != null) {
            for (i in children.indices) {
                val child = children[i]
                val childLines = buildTree(child)
                // With three children, indices 0 and 1 get "├── " and index 2 gets "└── ".
                if (i < children.size - 1) {
                    prefixBranch(lines, childLines)
                } else {
                    prefixLastBranch(lines, childLines)
                }
            }
        }
        return lines
    }

    /**
     * Write the String List to a file
     *
     */
    fun writeTreeToFile() {
        try {
            val fw = FileWriter(targetFile)
            // Lines end with the platform separator rather than a fixed "\n".
            val sep = System.getProperty("line.separator")
            for (line in buildTree(directory)) {
                fw.append(line)
                fw.append(sep)
            }
            fw.flush()
            fw.close()
        } catch (e: IOException) {
            Logger.warningWithError(
                DirectoryTreeHelper::class.java, "FileWriterException",
                e
            )
        }
    }
}
