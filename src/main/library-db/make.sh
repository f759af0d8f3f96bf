#!/usr/bin/env bash
# Rebuilds src/main/assets/library.db, the code tables that LibraryDbConnection copies on first
# open, from schema.sql and rows.sql (needs the sqlite3 command).
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p ../assets
rm -f ../assets/library.db
cat schema.sql rows.sql | sqlite3 ../assets/library.db
