/*
 * Prefix tree of news codes in which each node maps a code to its child subtree, kept sorted by
 * key in a TreeMap. addNewsCode stores a chain of codes as one root-to-leaf path and reuses
 * existing prefixes. getSelectedNewsCode condenses a set of selected codes: a node whose whole
 * subtree is covered is reported in place of its descendants.
 */
package com.taltelin.smn.common.config;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class NewsCodeRelationshipTree {
	private final Map<String, NewsCodeRelationshipTree> m_mapChildren;
	
	public NewsCodeRelationshipTree() {
		m_mapChildren = new TreeMap<>();
	}
	
	/**
	 * Goes down one level per chain element; an empty chain adds nothing, and a chain already
	 * present leaves the tree unchanged.
	 */
	private void addNewsCode(int iCurIndex, List<String> lstNewsCodeChain) {
		if (iCurIndex >= lstNewsCodeChain.size()) {
			// End of recursive.
			return;
		}
		
		String newsCode = lstNewsCodeChain.get(iCurIndex);
		NewsCodeRelationshipTree pChildNode = m_mapChildren.get(newsCode);
		if (pChildNode == null) {
			pChildNode = new NewsCodeRelationshipTree();
			m_mapChildren.put(newsCode, pChildNode);
		}

		pChildNode.addNewsCode(iCurIndex + 1, lstNewsCodeChain);
	}
	public void addNewsCode(List<String> lstNewsCodeChain) {
		addNewsCode(0, lstNewsCodeChain);
	}
	
	public void clear() {
		m_mapChildren.clear();
	}
	
	private boolean isTerminalNode() {
		return m_mapChildren.isEmpty();
	}

	private static class SelectedNewsCodeReturn {
		public final Set<String> m_setSelectedCode;
		public boolean m_bAllChildrenSelected;
		
		public SelectedNewsCodeReturn() {
			m_setSelectedCode = new TreeSet<>();
			m_bAllChildrenSelected = true;
		}
	}
	/**
	 * Worked trace: with children A (leaves A1 and A2) and B (a leaf), selecting {A1, A2} covers
	 * all of A, so A is reported, while the unselected leaf B clears the flag, giving {A}.
	 * Selecting {A1} gives {A1} with the flag cleared.
	 */
	private SelectedNewsCodeReturn getSelectedNewsCodePriv(Set<String> setSelectedNewsCode) {
		SelectedNewsCodeReturn pRet = new SelectedNewsCodeReturn();
		
		for (Map.Entry<String, NewsCodeRelationshipTree> rChildEntry: m_mapChildren.entrySet()) {
			String strChildKey = rChildEntry.getKey();
			NewsCodeRelationshipTree pChild = rChildEntry.getValue();
			// A selected child is added without descending, so its descendants never appear in the
			// result.
			if (setSelectedNewsCode.contains(strChildKey)) {
				// Child is explicitly selected.
				pRet.m_setSelectedCode.add(strChildKey);
			} else {
				if (!pChild.isTerminalNode()) {
					// Check the child's subtree.
					SelectedNewsCodeReturn pChildRet = pChild.getSelectedNewsCodePriv(setSelectedNewsCode);
					if (pChildRet.m_bAllChildrenSelected) {
						// All children are selected.
						pRet.m_setSelectedCode.add(strChildKey);
					} else {
						// Only some children are selected.
						pRet.m_bAllChildrenSelected = false;
						pRet.m_setSelectedCode.addAll(pChildRet.m_setSelectedCode);
					}
				} else {
					// Child is neither selected nor has child messages.
					pRet.m_bAllChildrenSelected = false;
				}
			}
		}
		
		return pRet;
	}
	/**
	 * An empty tree yields an empty set, and the top-level all-selected flag is discarded, so a
	 * fully selected tree returns its top-level codes.
	 */
	public Set<String> getSelectedNewsCode(Set<String> setSelectedNewsCode) {
		if (this.isTerminalNode()) {
			return new TreeSet<>();
		}
		
		SelectedNewsCodeReturn pRet = getSelectedNewsCodePriv(setSelectedNewsCode);
		return pRet.m_setSelectedCode;
	}
	
}
