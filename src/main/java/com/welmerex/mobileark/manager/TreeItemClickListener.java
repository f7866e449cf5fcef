/*
 * Row click handler installed by the TreeAdapter constructor; it toggles the tapped node, then
 * forwards the tap to the adapter's optional node listener.
 */
package com.welmerex.mobileark.manager;

import android.view.View;
import android.widget.AdapterView;

class TreeItemClickListener
        implements AdapterView.OnItemClickListener {
    final TreeAdapter adapter;

    TreeItemClickListener(TreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        adapter.toggleNode(pos);
        if (adapter.clickListener != null) {
            // Runs after toggleNode has rebuilt displayedNodes, so it reads the new list at the
            // same position.
            adapter.clickListener.onNodeClick((TreeNode) adapter.displayedNodes.get(pos), pos, view);
        }
    }
}
